// Stand-in for OkGo 2.x (com.lzy.okgo): builds an okhttp3 request and runs it, with the callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike OkGo, whose requests also take the common headers and params set on OkGo itself, this
 * stub sends only the headers and params set on the request through headers() and params().
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected long writeTimeOut;
    protected Headers.Builder headers = new Headers.Builder();
    protected LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** isReplace (true when absent) replaces an earlier value of key; false adds one more. A null value is not sent. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return (R) this;
        }
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    /** Copies the entries now, so the caller may clear its map right after. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params(entry.getKey(), entry.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return (R) this;
    }

    protected abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        Call call;
        try {
            OkHttpClient client = OkGo.getOkHttpClient();
            if (writeTimeOut > 0) {
                client = client.newBuilder().writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS).build();
            }
            call = client.newCall(generateRequest());
        } catch (final Exception e) {
            handler.post(() -> {
                callback.onError(null, null, e);
                callback.onAfter(null, e);
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> {
                    callback.onError(call, null, e);
                    callback.onAfter(null, e);
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("服务器数据异常: " + response.code());
                    }
                    final T t = callback.convertSuccess(response);
                    handler.post(() -> {
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    });
                } catch (final Exception e) {
                    handler.post(() -> {
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
