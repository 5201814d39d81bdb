// Stand-in for OkGo 2.x (com.lzy.okgo): a POST.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).headers(headers.build()).tag(tag).post(generateRequestBody()).build();
    }
}
