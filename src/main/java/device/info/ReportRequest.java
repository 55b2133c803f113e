/*
 * Each execute call runs one request on a new thread and posts exactly one outcome to the callback
 * through a Handler on the main looper. perform opens the connection, treats any status outside
 * 200–299 as a failure, reads the whole body as UTF-8 and parses it. answer and fail only post, so
 * the callback never runs on the worker thread.
 */
package device.info;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Sends one report (a GET of the URL InfoReporter built) off the main thread and answers its callback
// on the main thread: a JSON answer goes to onData, an empty one to onSuccess, an error answer or a
// failed request to onFailure.
class ReportRequest {
    /**
     * The limit applies to connecting and to each read wait separately, so a slow answer can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private final InfoReporter.ReportCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ReportRequest(InfoReporter.ReportCallback callback) {
        this.callback = callback;
    }

    void execute(final URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform(url);
            }
        }, "ReportRequest").start();
    }

    private void perform(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any status outside 200–299, for example 404, gives onFailure("HTTP 404") without
            // reading the body.
            if (code < 200 || code >= 300) {
                fail("HTTP " + code);
                return;
            }
            // trim makes a whitespace-only body count as empty, which answers onSuccess; a body
            // that is not a JSON object makes the JSONObject constructor throw, and the request
            // ends in onFailure.
            String body = read(connection.getInputStream()).trim();
            if (body.isEmpty()) {
                answer(null);
            } else {
                answer(new JSONObject(body));
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            fail(String.valueOf(e));
        } finally {
            // The finally block runs on every path, including the early return after fail.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void answer(final JSONObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onData(data);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    private void fail(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }
}
