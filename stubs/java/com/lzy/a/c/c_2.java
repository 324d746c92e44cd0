// Stand-in for the obfuscated HTTP client's string callback. The client calls, on the main thread:
// a(request) before sending, then a(body, call, response) or a(call, response, error), then a(body, error).
package com.lzy.a.c;

import okhttp3.Call;
import okhttp3.Response;

public abstract class c_2 {
    public abstract void a(String body, Call call, Response response);

    public void a(Call call, Response response, Exception error) {
    }

    public void a(com.lzy.a.j.b_2 request) {
    }

    public void a(String body, Exception error) {
    }
}
