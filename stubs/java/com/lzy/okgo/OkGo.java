// Stand-in for OkGo, the HTTP client (not served by a registry): post(url) builds a POST.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
