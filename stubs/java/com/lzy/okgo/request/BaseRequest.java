// Stand-in for OkGo's request: a real POST through okhttp, with the headers and the form body it was
// given; results come back on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Counts calls from enqueue until the reply or failure reaches okhttp's thread, dropping
     * before the callbacks are posted to the main looper. Real OkGo has no such counter, so
     * waiting on inFlight only works against this stub.
     */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    final String url;
    private HttpHeaders headers = new HttpHeaders();
    private HttpParams params = new HttpParams();

    BaseRequest(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params = params;
        return (R) this;
    }

    /** Requests sent whose replies have not come back yet (the host waits for the network to settle). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        Request.Builder request = new Request.Builder().url(url);
        try {
            for (Map.Entry<String, String> header : headers.values.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), URLEncoder.encode(header.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.values.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        IN_FLIGHT.incrementAndGet();
        CLIENT.newCall(request.post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (response.code() >= 400) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    IN_FLIGHT.decrementAndGet();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body, call, response);
                            callback.onAfter(body, null);
                        }
                    });
                } catch (IOException error) {
                    fail(call, response, error);
                }
            }

            @Override
            public void onFailure(Call call, IOException error) {
                fail(call, null, error);
            }

            private void fail(final Call call, final Response response, final Exception error) {
                IN_FLIGHT.decrementAndGet();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, error);
                        callback.onAfter(null, error);
                    }
                });
            }
        });
    }
}
