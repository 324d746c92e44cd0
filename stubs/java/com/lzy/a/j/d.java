// Stand-in for the obfuscated HTTP client's POST request.
package com.lzy.a.j;

public class d extends b_2<d> {
    public d(String url) {
        super(url);
    }
}
