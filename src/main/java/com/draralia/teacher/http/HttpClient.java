/*
 * Asynchronous HTTP layer: each public verb builds a Request through fullUrl and newRequest, send
 * turns an unparsable url into the same error callbacks as a dead network, and execute enqueues it
 * on the shared OkHttpClient. When an answer arrives, its body is read and parsed on the network
 * thread, then handed to deliver, which parks the call in UNDELIVERED and posts the callbacks to
 * the main thread. cancelRequests works across all three places a call can be: the dispatcher's
 * queue, its running list and that set. Cookies live only in memory and end with the process.
 */
package com.draralia.teacher.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's REST client (OkHttp 3). Every call is asynchronous:
 * <ul>
 * <li>a url starting with "/" is taken relative to {@link AppPaths#baseUrl};</li>
 * <li>the JWT goes as "Authorization: jwt &lt;token&gt;" whenever {@link GlobalData#token} is set;</li>
 * <li>the tag (usually the calling Activity, Fragment or Service) is what
 * {@link #cancelRequests(Object)} cancels by, and gives the default error toast its context;</li>
 * <li>{@link ResponseCallback#onStart()} runs on the calling thread before the request goes out,
 * {@link ResponseCallback#parseResponse(String)} on the network thread, then onSuccess or onError,
 * and onFinish, on the main thread. A cancelled request calls back nothing more.</li>
 * </ul>
 */
public final class HttpClient {

    private static final String TAG = "HttpClient";

    /** Answered calls whose callbacks wait for the main thread; cancelRequests reaches these too. */
    private static final Set<Call> UNDELIVERED = new HashSet<>();

    /**
     * Content type of every JSON body built by jsonBody, so PUT, PATCH and DELETE bodies carry the
     * same type as postJson.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Cookies the server sets, kept in memory per host; sent back automatically and readable
     * through {@link #getCookie(Context, String)}.
     */
    private static final CookieJar COOKIE_JAR = new CookieJar() {
        // Keyed by host alone; path, domain and expiry are checked only when loadForRequest reads
        // it, and both methods lock the jar object around it.
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merges by name: an old cookie stays only if no new one shares its name, and the new
            // ones follow the kept ones, e.g. stored a=1, b=1 and received b=2 leaves a=1, b=2.
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = store.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie fresh : cookies) {
                        if (fresh.name().equals(cookie.name())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(cookies);
            store.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Expired cookies are skipped on read but never removed, and Cookie.matches applies
            // the domain, path and secure rules, e.g. a cookie with path /api is not sent to
            // /static.
            List<Cookie> matching = new ArrayList<>();
            List<Cookie> cookies = store.get(url.host());
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
            }
            return matching;
        }
    };

    /**
     * Shared by every call here, so all requests use one connection pool, the one dispatcher that
     * cancelRequests searches, and the cookie jar; a read may wait 60 s against 30 s to connect.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cookieJar(COOKIE_JAR)
            .build();

    private HttpClient() {
    }

    // ---------------------------------------------------------------- GET

    public static void get(String url, Object tag, ResponseCallback<?> callback) {
        get(url, null, null, tag, callback);
    }

    /**
     * GET with the params as the query string.
     */
    public static void get(String url, Map<String, ?> params, Object tag, ResponseCallback<?> callback) {
        get(url, null, params, tag, callback);
    }

    public static void get(String url, Map<String, String> headers, Map<String, ?> params, Object tag,
                           ResponseCallback<?> callback) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        // HttpUrl.parse returns null rather than throwing, so a bad url here goes to fail like in
        // send, before the query is built.
        if (httpUrl == null) {
            fail(url, tag, callback);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are left out, so optional parameters can stay in the map; others go
                // through String.valueOf, e.g. 5 becomes "5" and true becomes "true".
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        execute(newRequest(urlBuilder.build().toString(), headers, tag).get(), tag, callback);
    }

    // ---------------------------------------------------------------- POST, PUT, PATCH, DELETE

    /**
     * POST with an empty body.
     */
    public static void post(String url, Object tag, ResponseCallback<?> callback) {
        // OkHttp rejects a POST with no body, hence the zero-length body with no content type.
        send("POST", url, null, RequestBody.create(null, new byte[0]), tag, callback);
    }

    /**
     * POST of the params as an application/x-www-form-urlencoded form.
     */
    public static void postForm(String url, Map<String, ?> params, Object tag, ResponseCallback<?> callback) {
        postForm(url, null, params, tag, callback);
    }

    public static void postForm(String url, Map<String, String> headers, Map<String, ?> params, Object tag,
                                ResponseCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send("POST", url, headers, form.build(), tag, callback);
    }

    /**
     * POST of a JSON body.
     */
    public static void postJson(String url, JsonElement json, Object tag, ResponseCallback<?> callback) {
        postJson(url, null, json, tag, callback);
    }

    public static void postJson(String url, Map<String, String> headers, JsonElement json, Object tag,
                                ResponseCallback<?> callback) {
        send("POST", url, headers, jsonBody(json), tag, callback);
    }

    public static void putJson(String url, JsonObject json, Object tag, ResponseCallback<?> callback) {
        send("PUT", url, null, jsonBody(json), tag, callback);
    }

    public static void patch(String url, JsonObject json, Object tag, ResponseCallback<?> callback) {
        send("PATCH", url, null, jsonBody(json), tag, callback);
    }

    public static void delete(String url, Object tag, ResponseCallback<?> callback) {
        // Sent with no body at all, which OkHttp allows for DELETE but not for POST, PUT or PATCH.
        send("DELETE", url, null, null, tag, callback);
    }

    /**
     * DELETE with a JSON body.
     */
    public static void deleteJson(String url, JsonObject json, Object tag, ResponseCallback<?> callback) {
        send("DELETE", url, null, jsonBody(json), tag, callback);
    }

    /**
     * POST of a multipart form. A value naming an existing file is sent as that file, every other
     * value as a text field.
     */
    public static void uploadFile(String url, Map<String, String> fields, Object tag, ResponseCallback<?> callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean empty = true;
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // The test is by path alone, so any value naming a regular file on the device is
                // uploaded as that file under its own name.
                File file = new File(value);
                if (file.isFile()) {
                    // Type guessed from the extension, e.g. photo.jpg gives image/jpeg; unknown
                    // extensions fall back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
                empty = false;
            }
        }
        // MultipartBody.Builder.build throws when no part was added, so a null, empty or all-null
        // map posts a zero-length body instead.
        RequestBody body = empty ? RequestBody.create(null, new byte[0]) : multipart.build();
        send("POST", url, null, body, tag, callback);
    }

    // ---------------------------------------------------------------- download

    /**
     * Saves the url's content as dir/fileName. The listener's start() runs on the calling thread,
     * onProgress and onError on the download thread; onProgress ends with done = true.
     */
    public static void download(String url, Object tag, String dir, String fileName, final DownloadListener listener) {
        if (listener != null) {
            // Runs before the url is checked, so a bad url still gets start() followed by onError.
            listener.start();
        }
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a url it cannot parse; that
            // goes to onError here instead of to the caller.
            request = newRequest(fullUrl(url), null, tag).get().build();
        } catch (IllegalArgumentException e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        final File target = new File(dir, fileName);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends in onFailure; it is kept silent so a cancel reports
                // nothing.
                if (!call.isCanceled() && listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Non-2xx answers and missing bodies join the I/O error path through this
                        // exception, which the catch below hands to onError.
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // If the folder still cannot be made, opening the FileOutputStream throws
                        // and that reaches onError.
                        parent.mkdirs();
                    }
                    // -1 when the server sends no length; it is passed on as is until the final
                    // report.
                    long total = body.contentLength();
                    long current = 0;
                    long startTime = System.currentTimeMillis();
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // A cancel mid-stream stops writing and returns with no further
                            // callback; whatever was written stays in the file.
                            if (call.isCanceled()) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            current += read;
                            if (listener != null) {
                                // Called once per read of up to 8192 bytes, always with done
                                // false.
                                listener.onProgress(current, total, speed(current, startTime), false);
                            }
                        }
                    }
                    if (listener != null && !call.isCanceled()) {
                        // The final report swaps an unknown total for the byte count, e.g. 3000
                        // bytes with no length gives (3000, 3000, speed, true).
                        listener.onProgress(current, total < 0 ? current : total, speed(current, startTime), true);
                    }
                } catch (IOException e) {
                    if (!call.isCanceled() && listener != null) {
                        listener.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Bytes per millisecond since startTime.
     */
    private static double speed(long bytes, long startTime) {
        // At least 1 ms, so a read finishing within the same millisecond divides by 1, e.g. 8192
        // bytes gives 8192.0 rather than infinity.
        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
        return (double) bytes / elapsed;
    }

    // ---------------------------------------------------------------- cookies and cancelling

    /**
     * The Cookie header value for url: the cookies the server set for its host, then the
     * django_language pair when the device language is Chinese.
     */
    public static String getCookie(Context context, String url) {
        StringBuilder cookieValue = new StringBuilder();
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl != null) {
            // Read straight from the jar, so only unexpired cookies that earlier responses set for
            // this host and that match the url's path appear.
            for (Cookie cookie : COOKIE_JAR.loadForRequest(httpUrl)) {
                if (cookieValue.length() > 0) {
                    cookieValue.append("; ");
                }
                cookieValue.append(cookie.name()).append('=').append(cookie.value());
            }
        }
        // Without a context the JVM default locale decides; any Chinese variant, such as zh-TW,
        // counts, since only the language is compared.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        if (locale != null && "zh".equals(locale.getLanguage())) {
            if (cookieValue.length() > 0) {
                cookieValue.append("; ");
            }
            cookieValue.append("django_language=zh_CN");
        }
        return cookieValue.toString();
    }

    /**
     * Cancels every queued or running request made with this tag; their callbacks are not called.
     */
    public static void cancelRequests(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // Compared by identity, so only the very tag object passed to the request matches, not
            // an equal one.
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        // Answered calls have left the dispatcher, so cancelling them here is what makes deliver
        // skip callbacks still waiting for the main thread.
        synchronized (UNDELIVERED) {
            for (Call call : UNDELIVERED) {
                if (call.request().tag() == tag) {
                    call.cancel();
                }
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private static String fullUrl(String url) {
        if (url == null) {
            // An empty string makes HttpUrl.parse return null in get and Request.Builder.url throw
            // in send, so a null url ends in the error callbacks.
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Any other string is appended to the base url unchanged, so "/api/x" and "api/x" give
        // different results.
        return AppPaths.baseUrl + url;
    }

    private static RequestBody jsonBody(JsonElement json) {
        // A null element sends an empty JSON object rather than no body.
        return RequestBody.create(JSON, json == null ? "{}" : json.toString());
    }

    private static Request.Builder newRequest(String url, Map<String, String> headers, Object tag) {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        // The token is read when each request is built, so a change applies to later requests
        // only; an empty token sends no header.
        if (!TextUtils.isEmpty(GlobalData.token)) {
            builder.header("Authorization", "jwt " + GlobalData.token);
        }
        // Applied after Authorization with header(), which replaces, so a caller's own
        // Authorization entry wins.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private static void send(String method, String url, Map<String, String> headers, RequestBody body, Object tag,
                             ResponseCallback<?> callback) {
        Request.Builder builder;
        try {
            // Request.Builder.url throws IllegalArgumentException on an unparsable url; it is
            // turned into the same callbacks as a failed connection.
            builder = newRequest(fullUrl(url), headers, tag);
        } catch (IllegalArgumentException e) {
            fail(url, tag, callback);
            return;
        }
        execute(builder.method(method, body), tag, callback);
    }

    /**
     * A url OkHttp cannot parse fails the way an unreachable server does.
     */
    private static void fail(String url, Object tag, final ResponseCallback<?> callback) {
        if (callback == null) {
            return;
        }
        // Same start sequence as execute, so callers always see attach and onStart before the
        // error.
        callback.attach(tag);
        callback.onStart();
        final String message = "Bad url: " + url;
        // Posted rather than run at once, so onError and onFinish come on the main thread after
        // onStart returns; this path has no Call in UNDELIVERED, so cancelRequests does not stop
        // it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.setSuccess(false);
                callback.onError(0, message, null);
                callback.onFinish();
            }
        });
    }

    private static <T> void execute(Request.Builder builder, Object tag, final ResponseCallback<T> callback) {
        final Request request = builder.build();
        if (callback != null) {
            // A tag that is no Context, Fragment or View leaves the context null, and the default
            // onError then shows no toast.
            callback.attach(tag);
            callback.onStart();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel also lands here as an IOException; it and a missing callback end the
                // call quietly.
                if (call.isCanceled() || callback == null) {
                    return;
                }
                Log.w(TAG, request.method() + " " + request.url() + " failed", e);
                // Falls back to the class name, e.g. a message-less SocketTimeoutException gives
                // "SocketTimeoutException".
                String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                deliverError(call, callback, 0, message, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    // The whole body is read into a string on the network thread before the cancel
                    // check; a failed read is reported through onFailure like a dropped
                    // connection.
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Checked after the read, so a cancel that happens while the body streams in still
                // suppresses every callback.
                if (call.isCanceled() || callback == null) {
                    return;
                }
                int code = response.code();
                if (!response.isSuccessful()) {
                    Log.w(TAG, request.method() + " " + request.url() + " -> " + code + " " + body);
                    // Error bodies skip parseResponse; errorMessage picks the text shown and the
                    // raw body is passed on for callers that parse it themselves.
                    deliverError(call, callback, code, errorMessage(code, response.message(), body), body);
                    return;
                }
                final T result;
                try {
                    // A RuntimeException thrown while parsing becomes onError with the 2xx code
                    // and the exception's toString as message, so a malformed body reaches onError
                    // instead of escaping on the network thread.
                    result = callback.parseResponse(body);
                } catch (RuntimeException e) {
                    Log.w(TAG, "parsing " + request.url() + " failed", e);
                    deliverError(call, callback, code, e.toString(), body);
                    return;
                }
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.setSuccess(true);
                        callback.onSuccess(result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static void deliverError(Call call, final ResponseCallback<?> callback, final int code,
                                     final String message, final String body) {
        deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.setSuccess(false);
                callback.onError(code, message, body);
                callback.onFinish();
            }
        });
    }

    /**
     * Runs the callbacks on the main thread, unless the call was cancelled in the meantime.
     */
    private static void deliver(final Call call, final Runnable callbacks) {
        synchronized (UNDELIVERED) {
            // Added before posting, so a cancelRequests between now and the main-thread run still
            // finds the call.
            UNDELIVERED.add(call);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (UNDELIVERED) {
                    // Removed before the check, so the set holds only calls whose callbacks are
                    // still pending.
                    UNDELIVERED.remove(call);
                }
                // Read on the main thread just before running, so a cancel made from the main
                // thread any time before this point wins.
                if (!call.isCanceled()) {
                    callbacks.run();
                }
            }
        });
    }

    /**
     * The text to show for an error response: the server's own message when the body carries one
     * (detail, error_msg, msg, message, error, or the first field error), else the body itself
     * when short, else the HTTP status.
     */
    private static String errorMessage(int code, String reason, String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                // Throws a RuntimeException for text that is not JSON, which the catch below
                // absorbs.
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // Keys are tried in this order and the first non-empty text wins, e.g.
                    // {"msg":"","error":"x"} gives "x".
                    for (String key : new String[]{"detail", "error_msg", "msg", "message", "error", "non_field_errors"}) {
                        String text = text(object.get(key));
                        if (!TextUtils.isEmpty(text)) {
                            return text;
                        }
                    }
                    // Then any field, in the body's order, e.g. {"name":["This field is
                    // required."]} gives that sentence.
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        String text = text(entry.getValue());
                        if (!TextUtils.isEmpty(text)) {
                            return text;
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON
            }
            // Short bodies that do not look like HTML are shown raw, e.g. a 150-character
            // plain-text error; longer ones or those starting with '<' fall through to the status
            // line.
            if (body.length() <= 200 && !body.trim().startsWith("<")) {
                return body;
            }
        }
        // E.g. 404 with reason "Not Found" gives "HTTP 404 Not Found", and an empty reason just
        // "HTTP 404".
        return "HTTP " + code + (TextUtils.isEmpty(reason) ? "" : " " + reason);
    }

    /**
     * Primitives become their string, arrays their first element's text, recursively, so [["a"]]
     * gives "a"; objects and empty arrays give null, which the callers skip.
     */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            return array.size() > 0 ? text(array.get(0)) : null;
        }
        return null;
    }

    /**
     * The context the default error toast uses: the tag itself, a fragment's activity or a
     * view's context.
     */
    private static Context contextOf(Object tag) {
        if (tag instanceof Context) {
            return (Context) tag;
        }
        if (tag instanceof Fragment) {
            // getActivity is null once the fragment is detached, and a null context means the
            // default onError shows no toast.
            return ((Fragment) tag).getActivity();
        }
        if (tag instanceof android.app.Fragment) {
            return ((android.app.Fragment) tag).getActivity();
        }
        if (tag instanceof View) {
            return ((View) tag).getContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- callback types

    /**
     * Receives one request's outcome. parseResponse turns a 2xx body into the result on the network
     * thread; the other hooks run on the main thread: onSuccess with that result (null included),
     * or onError, then onFinish either way. isSuccess() tells onFinish which way it went.
     */
    public abstract static class ResponseCallback<T> {

        /**
         * Set on the main thread right before onSuccess or onError, so onFinish can read it; it
         * starts false.
         */
        private boolean success;
        private Context context;

        public void onStart() {
        }

        /**
         * Must not touch views, since it runs off the main thread; a RuntimeException thrown here
         * reaches onError with the response's status.
         */
        public abstract T parseResponse(String response);

        public abstract void onSuccess(T result);

        /**
         * @param statusCode   the HTTP status, or 0 when no response came
         * @param message      the server's error text, or the network error
         * @param responseBody the raw error body, or null when no response came
         */
        public void onError(int statusCode, String message, String responseBody) {
            if (context != null) {
                // Status 0 (no answer, or a bad url) shows the generic network text; any other
                // status puts message into the request-failed text.
                String text = statusCode == 0
                        ? context.getString(R.string.http_network_error)
                        : context.getString(R.string.http_request_failed, message);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }

        public void onFinish() {
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Called by execute and fail before onStart; a callback object reused for a new request
         * takes the new tag's context.
         */
        void attach(Object tag) {
            context = contextOf(tag);
        }
    }

    /**
     * Receives a download's progress; see {@link #download}.
     */
    public interface DownloadListener {

        /**
         * Called before the url is checked, on the caller's thread, even when the download then
         * fails at once.
         */
        void start();

        /**
         * @param current bytes saved so far
         * @param total   the full size, or -1 while unknown
         * @param speed   bytes per millisecond so far
         * @param done    true once, when the file is complete
         */
        void onProgress(long current, long total, double speed, boolean done);

        /**
         * Gets IllegalArgumentException for a bad url and IOException for network, HTTP or file
         * errors.
         */
        void onError(Exception e);
    }

    /**
     * The app's network interceptor for the OkHttp clients the screens build themselves: it logs
     * each exchange and passes it through unchanged.
     */
    public static class NetworkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A failed exchange throws out of proceed, so only answered requests are logged, with
            // their status.
            Response response = chain.proceed(request);
            Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
            return response;
        }
    }
}
