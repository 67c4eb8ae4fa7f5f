/*
 * Each public post method builds a body, either form-encoded or multipart, and passes it to send.
 * send fires the start callback on the calling thread, runs the HTTP exchange on a shared thread
 * pool, and posts the outcome to the main looper. There, deliver fires the end callback and then
 * exactly one result callback. The methods differ only in body encoding, in whether a bearer token
 * from SessionManager is attached, and in whether the JSON result check is skipped.
 */
package com.drarovel.demotaxiapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form requests to the rider API on a worker thread and reports back on the main thread:
 * onAPIRunningState(0) when a request starts and (1) when it ends, then onFetchComplete with the
 * reply when its result is "1", else onFetchResultZero with its message (or the failure's).
 * <p>
 * The system property {@value #BASE_URL_PROPERTY}, when set (for example "http://localhost:8080"),
 * replaces scheme, host and port of every URL, keeping its path.
 */
public class ApiManagerNew {

    /**
     * resolve reads this on every request, so setting or clearing it takes effect on the next call
     * without building a new instance.
     */
    public static final String BASE_URL_PROPERTY = "demotaxi.api.base";
    /**
     * A cached pool shared by all instances: it adds a thread for each concurrent request and
     * reuses idle ones. Replies can therefore arrive in any order, and the tag tells callers which
     * reply is which.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    /**
     * Every callback gets back the tag passed to the post method. onAPIRunningState(0) runs on
     * whatever thread called the post method; all later callbacks run on the main thread.
     */
    public interface APIFETCHER {
        void onAPIRunningState(int state, String tag);

        void onFetchComplete(Object json, String tag);

        void onFetchResultZero(String message, String tag);
    }

    private final APIFETCHER fetcher;
    /**
     * Bound to the main looper, so deliver runs on the UI thread whichever thread made the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not stored; only the fetcher is kept.
     */
    public ApiManagerNew(APIFETCHER fetcher, Context context) {
        this.fetcher = fetcher;
    }

    /** Sends the session's access token. */
    public void _post(String tag, String url, Map<String, String> params, SessionManager sessionManager) {
        // With no token saved, getAccessToken returns "", so the header is sent as "Bearer " with
        // nothing after it rather than being left out.
        send(tag, url, formBody(params), "application/x-www-form-urlencoded", "Bearer " + sessionManager.getAccessToken(), false);
    }

    /** Sends no access token: for the calls made before there is one. */
    public void _post_with_secreteonly(String tag, String url, Map<String, String> params, SessionManager sessionManager) {
        send(tag, url, formBody(params), "application/x-www-form-urlencoded", null, false);
    }

    /** Multipart: the params as text parts and each file under its key; no access token. */
    public void _post_image_with_secreteonly(String tag, String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // A random UUID makes it unlikely that the boundary appears inside a text value or the
        // image bytes, which would cut a part short.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Text parts go first, in the map's iteration order, before any file.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                    + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Every file is labelled image/jpeg whatever its content, and only the last segment of
            // its path is sent as the file name.
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + file.getValue().getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory. An unreadable file throws here, before send is
            // called, so no running-state callback fires.
            body.write(Files.readAllBytes(file.getValue().toPath()));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends with two dashes, which tells the server the body is complete.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        send(tag, url, body.toByteArray(), "multipart/form-data; boundary=" + boundary, null, false);
    }

    /** Hands the raw reply to onFetchComplete, whatever it holds. */
    public void _postMatrix(String tag, String url, Map<String, String> params, SessionManager sessionManager) {
        // The same request as _post with only the raw flag set, which makes deliver skip JSON
        // parsing and the result check.
        send(tag, url, formBody(params), "application/x-www-form-urlencoded", "Bearer " + sessionManager.getAccessToken(), true);
    }

    /**
     * Joins key=value pairs with '&', URL-encoding both sides in the map's order; for a=1 and b="x
     * y" it gives "a=1&b=x+y". A null or empty map gives an empty body.
     */
    private static byte[] formBody(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // String.valueOf turns a null value into the text "null" instead of passing null
                // to URLEncoder.
                body.append(encode(param.getKey())).append('=').append(encode(String.valueOf(param.getValue())));
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch only turns the checked exception into an
            // unchecked one.
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String resolve(String url) throws IOException {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // When the property is unset or empty, the url is returned as given, without being parsed.
        if (base == null || base.isEmpty()) {
            return url;
        }
        URL original = new URL(url);
        return base.replaceAll("/+$", "") + original.getFile();
    }

    private void send(String tag, String url, byte[] body, String contentType, String authorization, boolean raw) {
        // Fired on the calling thread before the worker is scheduled, so the start state is
        // reported before the post method returns.
        fetcher.onAPIRunningState(0, tag);
        WORKER.execute(() -> {
            // At most one of these ends up non-null. failure is set only when an IOException is
            // thrown, and reply stays null in that case.
            String reply = null;
            String failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // 15 s to connect and 30 s to read. A timeout becomes an IOException and reaches
                // the fetcher through onFetchResultZero.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", contentType);
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                // The body must be fully written and the stream closed before getResponseCode
                // completes the exchange.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                // A status of 400 or above reads the error stream instead, so a JSON refusal body
                // still reaches deliver. A null stream gives "", which fails JSON parsing and is
                // reported as a failure.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                reply = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                connection.disconnect();
            } catch (IOException e) {
                // Prefixing "" turns a null exception message into "null", so failure is never
                // null here and deliver still takes the failure branch.
                failure = "" + e.getMessage();
            }
            // Copied into effectively final locals, which the lambda below requires.
            String finalReply = reply;
            String finalFailure = failure;
            // Moves back to the main thread; every remaining callback runs there, in order.
            mainHandler.post(() -> deliver(tag, finalReply, finalFailure, raw));
        });
    }

    private void deliver(String tag, String reply, String failure, boolean raw) {
        // In all three branches, the end state is reported before the result callback.
        fetcher.onAPIRunningState(1, tag);
        if (failure != null) {
            fetcher.onFetchResultZero(failure, tag);
        } else if (raw) {
            fetcher.onFetchComplete(reply, tag);
        } else {
            JSONObject json;
            try {
                // An empty or non-JSON reply, such as an HTML error page, throws here and is
                // reported through onFetchResultZero with the parser's message.
                json = new JSONObject(reply);
            } catch (org.json.JSONException e) {
                fetcher.onFetchResultZero("" + e.getMessage(), tag);
                return;
            }
            // optString returns "" for a missing key, so a reply without a result counts as a
            // failure. A numeric 1 still matches, because optString converts it to "1".
            if ("1".equals(json.optString("result"))) {
                fetcher.onFetchComplete(reply, tag);
            } else {
                // A missing message reaches the callback as "".
                fetcher.onFetchResultZero(json.optString("message"), tag);
            }
        }
    }

    /**
     * Copies 8 KB at a time until read returns -1 at the end of the stream, then closes the stream
     * itself.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
