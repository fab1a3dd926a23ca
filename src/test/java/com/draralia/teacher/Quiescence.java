/*
 * Polls instead of sleeping for a fixed time. settle alternates running the main looper with short
 * sleeps until busy reports nothing on three checks in a row. finishRequests waits out
 * HttpClient's dispatcher and then cancels the calls left in its UNDELIVERED set. busy reads
 * private statics of HttpClient and ThreadUtils by reflection and also checks every live thread's
 * name and state.
 */
package com.draralia.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.util.ThreadUtils;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Lets the app's background work come back to the main looper in tests: runs the main looper
 * until no HttpClient call is queued or running, no OkHttp, pool or plain worker thread is at
 * work, the stand-in serves nothing and nothing is due on the main looper. A fixed wait is too
 * short on a loaded machine; this one lasts as long as the work does (30 s at most).
 */
public final class Quiescence {

    private static final long MAX_MS = 30000;

    private Quiescence() {
    }

    /**
     * Runs the main looper for at least minMs, and on until the background work is done.
     */
    public static void settle(long minMs) {
        long start = System.currentTimeMillis();
        // Counts consecutive quiet checks; any busy check resets it, so work posted after a gap of
        // one poll still extends the wait.
        int quiet = 0;
        while (true) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            main.idle();
            quiet = main.isIdle() && busy() == null ? quiet + 1 : 0;
            long elapsed = System.currentTimeMillis() - start;
            if (quiet >= 3 && elapsed >= minMs) {
                return;
            }
            // After MAX_MS it prints what is still busy and returns instead of failing, so the
            // caller goes on with whatever state was reached.
            if (elapsed > MAX_MS) {
                System.err.println("Quiescence: still busy after " + MAX_MS + " ms: " + busy());
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Between two tests: lets the last test's requests be answered (before the stand-in's data is
     * reset under them), then drops their callbacks, which would reach the next test's screens.
     */
    public static void finishRequests() {
        // Reads HttpClient's private static client by reflection.
        OkHttpClient client = (OkHttpClient) field(HttpClient.class, "client");
        long end = System.currentTimeMillis() + MAX_MS;
        // Polls every 10 ms until no call is running or queued, or until MAX_MS has passed.
        while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        @SuppressWarnings("unchecked")
        Set<Call> undelivered = (Set<Call>) field(HttpClient.class, "UNDELIVERED");
        // Holds the set's monitor during the loop, the same lock that any code synchronizing on
        // this set uses.
        synchronized (undelivered) {
            for (Call call : undelivered) {
                call.cancel();
            }
        }
    }

    /**
     * What is still at work, or null.
     */
    public static String busy() {
        OkHttpClient client = (OkHttpClient) field(HttpClient.class, "client");
        if (client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
            return "HttpClient calls";
        }
        Object pool = field(ThreadUtils.class, "executor");
        // Only a ThreadPoolExecutor can be inspected; any other value, or null when the field is
        // absent, counts as idle.
        if (pool instanceof ThreadPoolExecutor
                && (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty())) {
            return "ThreadUtils tasks";
        }
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        // Climbs to the root group so that enumerate sees every thread in the JVM, not only the
        // threads of this group.
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // 16 spare slots for threads started between activeCount and enumerate, since enumerate
        // drops any that do not fit.
        Thread[] threads = new Thread[root.activeCount() + 16];
        int count = root.enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            Thread thread = threads[i];
            if (thread == Thread.currentThread()) {
                continue;
            }
            String name = thread.getName();
            Thread.State state = thread.getState();
            // WAITING and TIMED_WAITING threads count as idle, except OkHttp connection threads,
            // which count as busy for as long as they exist.
            boolean working = state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED;
            if (name.startsWith("OkHttp http")
                    || working && (name.equals("OkHttp Dispatcher") || name.startsWith("stand-in")
                    || name.startsWith("pool-") || name.startsWith("AsyncTask") || name.matches("Thread-\\d+"))) {
                return name + " " + state;
            }
        }
        return null;
    }

    private static Object field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // A field that is absent or cannot be read comes back as null, which busy treats as
            // nothing to wait for.
            return null;
        }
    }
}
