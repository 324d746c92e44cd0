// Stand-in for OkGo's POST request.
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }
}
