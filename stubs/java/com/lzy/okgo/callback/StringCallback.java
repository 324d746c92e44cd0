// Stand-in for OkGo's string callback. The client calls, on the main thread:
// onBefore before sending, then onSuccess or onError, then onAfter.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String body, Call call, Response response);

    public void onError(Call call, Response response, Exception error) {
    }

    public void onBefore(BaseRequest request) {
    }

    public void onAfter(String body, Exception error) {
    }
}
