/*
 * execute calls onStart on the caller's thread, then queues the request on a pool of daemon
 * threads. On that thread, post sends the encoded form and returns the body text, Gson parses it
 * into a map, and code, message and data are pulled out. The result, or -1 with the exception
 * message, is posted to the main looper through onReply when a callback was given. open sets up
 * every connection the same way, and encode builds the request body from the parameter map.
 */
package com.gs.android.base.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to host + path off the main thread; the reply {code, message, data} reaches
 * the callback on the main looper. A request that fails before any reply gets code -1.
 */
public class NetworkUtil {
    /**
     * Used for both the connect and the read timeout, so each connect attempt and each blocking
     * read waits up to 10 s.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic Map type so Gson builds a map. Gson turns
     * JSON numbers there into Double, which is why code is read through Number.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();
    /**
     * The cached pool creates threads as requests need them and reuses idle ones. Daemon threads
     * do not keep the process's JVM from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "gs-network");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Defaults retry to true.
     */
    public static void execute(String host, String path, Map<String, String> params, BasicHttpCallback callback) {
        execute(host, path, params, true, callback);
    }

    // retry: when the connection cannot be made, connect once more before failing.
    @SuppressWarnings("unchecked")
    public static void execute(String host, String path, Map<String, String> params, boolean retry, BasicHttpCallback callback) {
        // onStart runs synchronously before the request is queued, so it runs on whatever thread
        // called execute.
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(() -> {
            int code;
            String message;
            Map<String, Object> data = null;
            try {
                Map<String, Object> reply = GSON.fromJson(post(host + path, encode(params), retry), MAP_TYPE);
                // A reply that is not a JSON object, or has no numeric code, is treated like a
                // transport failure and ends as code -1.
                if (reply == null || !(reply.get("code") instanceof Number)) {
                    throw new IOException("bad reply from " + path);
                }
                code = ((Number) reply.get("code")).intValue();
                // A missing message becomes an empty string, and a non-string message is
                // stringified; a numeric 5 arrives as "5.0" because Gson read it as Double.
                message = reply.get("message") == null ? "" : String.valueOf(reply.get("message"));
                // data is passed on only when it is a JSON object; an array or a primitive leaves
                // it null.
                if (reply.get("data") instanceof Map) {
                    data = (Map<String, Object>) reply.get("data");
                }
            } catch (Exception e) {
                // Any exception, including malformed JSON or a connect failure, maps to -1, and
                // its message may be null.
                code = -1;
                message = e.getMessage();
            }
            if (callback != null) {
                // The lambda needs effectively final values, and code and message are assigned in
                // both branches, so they are copied here.
                final int finalCode = code;
                final String finalMessage = message;
                final Map<String, Object> finalData = data;
                // Posting to the main looper means onReply, and every callback method it calls,
                // runs on the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> callback.onReply(finalCode, finalMessage, finalData));
            }
        });
    }

    /**
     * Connects, writes the body, then reads the whole response as text. Once a connection has been
     * made, the finally block disconnects it on every path.
     */
    private static String post(String url, byte[] body, boolean retry) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.connect();
        } catch (IOException e) {
            // With retry, a failed first connect gets one fresh connection. A second failure
            // propagates to the catch in execute.
            if (!retry) {
                throw e;
            }
            connection = open(url);
            connection.connect();
        }
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // For status 400 and above the error stream is read, so a JSON error body from the
            // server can still supply its own code.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can return null when there is no body, so the status alone becomes
            // the failure message.
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                // Always decoded as UTF-8, whatever charset the response declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * setDoOutput has to be set before connect so that post can write the body afterwards.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return connection;
    }

    /**
     * Joins key=value pairs with &, each URL-encoded as UTF-8, in the map's iteration order; for
     * example {a=1, b=x y} gives a=1&b=x+y. Entries with a null key or value are skipped, and a
     * null map gives an empty body.
     */
    private static byte[] encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }
}
