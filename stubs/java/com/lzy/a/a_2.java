// Stand-in for the obfuscated HTTP client's entry point (not served under this name): b(url) builds a POST.
package com.lzy.a;

import com.lzy.a.j.d;

public class a_2 {
    public static d b(String url) {
        return new d(url);
    }
}
