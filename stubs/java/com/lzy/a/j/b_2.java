// Stand-in for the obfuscated HTTP client's request: a real POST through HttpURLConnection on a
// background thread, with the headers and the form body it was given; results come back on the main looper.
package com.lzy.a.j;

import android.os.Handler;
import android.os.Looper;

import com.lzy.a.c.c_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public abstract class b_2<R extends b_2<R>> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    final String url;
    private com.lzy.a.i.a_2 headers = new com.lzy.a.i.a_2();
    private com.lzy.a.i.b_2 params = new com.lzy.a.i.b_2();

    b_2(String url) {
        this.url = url;
    }

    public R a(com.lzy.a.i.a_2 headers) {
        this.headers = headers;
        return (R) this;
    }

    public R a(com.lzy.a.i.b_2 params) {
        this.params = params;
        return (R) this;
    }

    /** Requests sent whose replies have not come back yet (the host waits for the network to settle). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void a(final c_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.a(this);
        IN_FLIGHT.incrementAndGet();
        final b.e call = new b.e() {
        };
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    for (Map.Entry<String, String> header : headers.values.entrySet()) {
                        if (header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), URLEncoder.encode(header.getValue(), "UTF-8"));
                        }
                    }
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.values.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    if (status >= 400) {
                        throw new java.io.IOException("HTTP " + status);
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    }
                    final String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                    final b.ab response = new b.ab(status);
                    IN_FLIGHT.decrementAndGet();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(body, call, response);
                            callback.a(body, (Exception) null);
                        }
                    });
                } catch (final Exception error) {
                    final b.ab response = status < 0 ? null : new b.ab(status);
                    IN_FLIGHT.decrementAndGet();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, response, error);
                            callback.a((String) null, error);
                        }
                    });
                }
            }
        });
    }
}
