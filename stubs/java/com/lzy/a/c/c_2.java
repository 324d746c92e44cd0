// Stand-in for the obfuscated HTTP client's string callback. The client calls, on the main thread:
// a(request) before sending, then a(body, call, response) or a(call, response, error), then a(body, error).
package com.lzy.a.c;

import b.ab;
import b.e;

public abstract class c_2 {
    public abstract void a(String body, e call, ab response);

    public void a(e call, ab response, Exception error) {
    }

    public void a(com.lzy.a.j.b_2 request) {
    }

    public void a(String body, Exception error) {
    }
}
