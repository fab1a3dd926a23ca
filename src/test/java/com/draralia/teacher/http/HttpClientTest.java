package com.draralia.teacher.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.server.HomePart;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * HttpClient's own rules, against the backend stand-in: query params, JSON bodies, the JWT
 * header, error statuses, cancelling, the callback threads, downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    private StandIn standIn;
    private String base;

    @Before
    public void setUp() {
        standIn = StandIn.shared();
        base = standIn.baseUrl();
        GlobalData.token = null;
    }

    @After
    public void tearDown() {
        GlobalData.token = null;
    }

    @Test
    public void getSendsTheParamsAsTheQueryString() {
        String token = standIn.store().issueToken(standIn.store().first("users", "username", "ann"));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", token);
        params.put("note", "a b&c=d");

        Recorder granted = new Recorder();
        HttpClient.get(base + "/api/app/permissions/calendar_event/add/", params, this, granted);
        assertEquals(Collections.singletonList("onStart"), granted.events);
        granted.await();
        assertEquals(List.of("onStart", "onSuccess", "onFinish"), granted.events);
        assertEquals(1, granted.result.get("status").getAsInt());
        assertTrue(granted.success);
        assertTrue(granted.onMainThread);

        // the same call without the token param is refused
        Recorder refused = new Recorder();
        HttpClient.get(base + "/api/app/permissions/calendar_event/add/", new ArrayMap<String, String>(), this, refused);
        refused.await();
        assertEquals(401, refused.statusCode);
    }

    @Test
    public void postJsonSendsTheBodyAndTheJwtGoesWithLaterCalls() {
        JsonObject login = new JsonObject();
        login.addProperty("username", HomePart.encrypt("ann"));
        login.addProperty("password", HomePart.encrypt("ann12345"));
        login.addProperty("is_encrypted", 1);
        Recorder loggedIn = new Recorder();
        HttpClient.postJson(base + "/jwt-token-auth/", login, this, loggedIn);
        loggedIn.await();
        assertEquals(List.of("onStart", "onSuccess", "onFinish"), loggedIn.events);
        String token = loggedIn.result.get("token").getAsString();
        assertEquals("ann", standIn.store().userForToken(token).get("username").getAsString());
        assertEquals(2, loggedIn.result.getAsJsonObject("user").get("pk").getAsInt());

        GlobalData.token = token;
        JsonObject device = new JsonObject();
        device.addProperty("device_id", "device-1");
        device.addProperty("app_name", "diilight");
        Recorder registered = new Recorder();
        HttpClient.postJson(base + "/api/android/register/", device, this, registered);
        registered.await();
        assertTrue(registered.success);
        JsonObject row = standIn.store().first("devices", "device_id", "device-1");
        assertNotNull(row);
        assertEquals(2, row.get("user").getAsInt());
        assertEquals("diilight", row.get("app_name").getAsString());
    }

    @Test
    public void anErrorStatusReachesOnErrorWithTheServersMessageAndBody() {
        JsonObject login = new JsonObject();
        login.addProperty("username", HomePart.encrypt("ann"));
        login.addProperty("password", HomePart.encrypt("wrong password"));
        login.addProperty("is_encrypted", 1);
        Recorder failed = new Recorder();
        HttpClient.postJson(base + "/jwt-token-auth/", login, this, failed);
        failed.await();
        assertEquals(List.of("onStart", "onError", "onFinish"), failed.events);
        assertEquals(400, failed.statusCode);
        assertEquals("Unable to log in with provided credentials.", failed.message);
        assertTrue(failed.body.contains("non_field_errors"));
        assertFalse(failed.success);
        assertTrue(failed.onMainThread);

        // no response at all: status 0, no body
        Recorder unreachable = new Recorder();
        HttpClient.get("http://127.0.0.1:1/api/teacher/", this, unreachable);
        unreachable.await();
        assertEquals(List.of("onStart", "onError", "onFinish"), unreachable.events);
        assertEquals(0, unreachable.statusCode);
        assertNull(unreachable.body);
    }

    @Test
    public void aCancelledRequestCallsBackNothing() throws Exception {
        GlobalData.token = standIn.store().issueToken(standIn.store().first("users", "username", "ann"));
        Object screen = new Object();
        Object otherScreen = new Object();
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        HttpClient.get(base + "/api/teacher/", screen, cancelled);
        HttpClient.get(base + "/api/teacher/", otherScreen, kept);
        HttpClient.cancelRequests(screen);

        kept.await();
        assertEquals(List.of("onStart", "onSuccess", "onFinish"), kept.events);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("onStart"), cancelled.events);
    }

    @Test
    public void downloadSavesAnUploadedFile() throws Exception {
        byte[] content = "photo bytes".getBytes(StandardCharsets.UTF_8);
        standIn.store().putFile("uploads/test/photo.png", content, "image/png");
        File dir = Files.createTempDirectory("download").toFile();
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        HttpClient.download(base + "/media/uploads/test/photo.png", this, dir.getPath(), "photo.png",
                new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        events.add("start");
                    }

                    @Override
                    public void onProgress(long current, long total, double speed, boolean done) {
                        if (done) {
                            events.add("done " + current + "/" + total);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        events.add("error " + e);
                    }
                });
        await(() -> events.size() >= 2);
        assertEquals(List.of("start", "done 11/11"), events);
        assertEquals("photo bytes", new String(Files.readAllBytes(new File(dir, "photo.png").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Records which hooks ran, in order, and what they got.
     */
    static class Recorder extends HttpClient.ResponseCallback<JsonObject> {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile JsonObject result;
        volatile int statusCode = -1;
        volatile String message;
        volatile String body;
        volatile boolean success;
        volatile boolean onMainThread = true;
        volatile boolean finished;

        @Override
        public void onStart() {
            events.add("onStart");
        }

        @Override
        public JsonObject parseResponse(String response) {
            return JsonParser.parseString(response).getAsJsonObject();
        }

        @Override
        public void onSuccess(JsonObject result) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add("onSuccess");
            this.result = result;
        }

        @Override
        public void onError(int statusCode, String message, String responseBody) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add("onError");
            this.statusCode = statusCode;
            this.message = message;
            this.body = responseBody;
        }

        @Override
        public void onFinish() {
            events.add("onFinish");
            success = isSuccess();
            finished = true;
        }

        void await() {
            HttpClientTest.await(() -> finished);
        }
    }

    /**
     * Runs the main looper until the condition holds (30 s at most).
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
