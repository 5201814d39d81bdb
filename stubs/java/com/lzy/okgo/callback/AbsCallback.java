// Stand-in for OkGo 2.x (com.lzy.okgo): the callback of a request; convertSuccess runs off the main thread, the rest on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the successful response into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** call is null when the request could not be built; response is null when none came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** No cache is kept, so this is never called. */
    public void onCacheError(Call call, Exception e) {
    }

    /** After onSuccess (t set, e null) or onError (t null, e set). */
    public void onAfter(T t, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
