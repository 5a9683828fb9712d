/*
 * Sends one request body by HTTP POST and delivers the outcome on the main thread. execute hands
 * the work to the shared executor, which builds the body through the subclass, posts it and wraps
 * the result through createResponse. onPostExecute then gets that HttpResponse through a
 * main-looper Handler. A refused connection, a timeout or a status other than 200 still reaches
 * onPostExecute, as code 1.
 */
package com.telvovex.lib.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvovex.lib.common.task.http.HttpRequest;
import com.telvovex.lib.common.task.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the body that buildRequestBody makes to the URL on AsyncRequestTask.getExecutor() and
 * hands onPostExecute the HttpResponse on the main thread. A transport failure (no connection,
 * HTTP status other than 200) gives code 1.
 */
public abstract class BaseHttpTask {
    public static final int CODE_TRANSPORT = 1;
    private final String url;

    /** The transport needs neither the context nor isPortal; they are part of the callers' form. */
    protected BaseHttpTask(Context context, String url, boolean isPortal) {
        this.url = url;
    }

    protected abstract HttpResponse createResponse(int resultCode, String content);

    protected abstract String buildRequestBody(HttpRequest request);

    protected abstract void onPostExecute(Object result);

    public void execute(final HttpRequest request) {
        // The Handler is bound to the main looper, not to the calling thread's, so the result
        // lands on the main thread whichever thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncRequestTask.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // buildRequestBody runs on the executor thread, not the caller's, so it must not
                // touch views.
                final HttpResponse response = post(buildRequestBody(request));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(response);
                    }
                });
            }
        });
    }

    private HttpResponse post(String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The limit is 10 s to connect and 10 s per read. A stalled service raises a
            // SocketTimeoutException, which is an IOException and so gives code 1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success. A 500 reply, for example, gives code 1 with the content
            // "HTTP 500", and its body is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return createResponse(CODE_TRANSPORT, "HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the reply in 4096-byte chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            // The text is decoded only after all the bytes have arrived, so a multi-byte UTF-8
            // character split across two chunks stays intact.
            return createResponse(0, bytes.toString("UTF-8"));
        } catch (IOException e) {
            return createResponse(CODE_TRANSPORT, e.toString());
        } finally {
            if (conn != null) {
                // The finally block runs on every path, including the early return for a status
                // other than 200, so the connection is always released.
                conn.disconnect();
            }
        }
    }
}
