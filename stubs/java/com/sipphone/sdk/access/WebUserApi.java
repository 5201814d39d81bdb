// Stand-in for the intercom SIP SDK (com.sipphone.sdk.access.WebUserApi): signs the intercom user in; no server is reached.
//
// accessToken answers its listener through the main looper: onPreAccessToken, then onPostAccessToken
// with status 200, or 400 when the uuid or user name is empty.
package com.sipphone.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WebUserApi {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onAccessTokenListener listener;

    public WebUserApi(Context context) {
    }

    public void setOnAccessTokenListener(onAccessTokenListener listener) {
        this.listener = listener;
    }

    public void accessToken(String uuid, String userName) {
        final WebReponse response = new WebReponse(TextUtils.isEmpty(uuid) || TextUtils.isEmpty(userName) ? 400 : 200);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreAccessToken();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPostAccessToken(response);
                }
            }
        });
    }

    public interface onAccessTokenListener {
        void onPreAccessToken();

        void onPostAccessToken(WebReponse response);
    }
}
