/*
 * Hands tasks to one shared cached thread pool, which is created on first use and again after a
 * shutdown. The pool adds a thread whenever none is idle, so tasks do not wait in a queue, and
 * idle threads end after a while.
 */
package com.draralia.teacher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtils {

    private static ExecutorService executor;

    private static synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Runs the task on a background thread.
     */
    public static void execute(Runnable task) {
        executor().execute(task);
    }

    /**
     * Lets queued tasks finish and takes no new ones; the next execute starts a new pool.
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
