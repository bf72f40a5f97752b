/*
 * Stand-in helper (no SDK of its own): how the SDK stand-ins under stubs/java reach the backend
 * stand-in (stubs/server), in place of the vendors' own servers, and hand results to the main thread.
 */
package stubs;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class Backend {

    private Backend() {
    }

    /** Base URL of the backend stand-in: system property stubs.server, by default http://127.0.0.1:18080. */
    public static String base() {
        return System.getProperty("stubs.server", "http://127.0.0.1:18080");
    }

    /**
     * GET base + path (or a whole URL); returns the body, throws on a transport error or a status
     * other than 200.
     */
    public static String get(String path) throws IOException {
        return call(path, null);
    }

    /** POST to base + path (or a whole URL) with a form-urlencoded body. */
    public static String post(String path, String form) throws IOException {
        return call(path, form);
    }

    public static String encode(String value) {
        try {
            // Null encodes as an empty string here, unlike URLEncoder.encode, which throws
            // NullPointerException on null.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the task later on the main thread, as the SDKs deliver their callbacks. */
    public static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs the task on a thread of its own, as the SDKs do their network work. */
    public static void inBackground(Runnable task) {
        Thread thread = new Thread(task, "sdk-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static String call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("http") ? path : base() + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
