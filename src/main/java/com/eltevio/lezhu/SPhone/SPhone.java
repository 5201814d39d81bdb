/*
 * Signs a user in to a SIP calling service and then attaches a call listener once the background
 * SIP service is running. init reads the user's name, UUID, tenant code and server, points the web
 * API at that server over HTTPS and requests an access token. A successful token response saves
 * these values to the activity's private preferences and starts the SIP service if it is not
 * ready. A polling thread waits for readiness, then posts onServiceReady through mHandler. quit
 * stops the service.
 */
package com.eltevio.lezhu.SPhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;
import com.eltevio.lezhu.activity.MainActivity;
import com.eltevio.lezhu.entity.QstUserInfoEntity;
import com.eltevio.lezhu.util.LogUtils;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class SPhone implements WebUserApi.onAccessTokenListener {

    LinphoneCoreListenerBase mListener;
    private Handler mHandler;
    private ServiceWaitThread mWaitThread;
    WebUserApi mWebUserApi;

    /**
     * Static, so every instance shares the activity from the most recent init call, and
     * onPostAccessToken uses it.
     */
    private static Activity activity;

    private String mUsername;
    private String mUUID;
    private String mTenantCode;
    private String mHttpServer;

    public void init(Activity activit, LinphoneCoreListenerBase listener, QstUserInfoEntity userInfoEntity){
        activity = activit;
        mListener = listener;
        mWebUserApi = new WebUserApi(activity);
        mWebUserApi.setOnAccessTokenListener(this);

        mUsername = userInfoEntity.getData().getUserName();
        mUUID = userInfoEntity.getData().getUuid();
        mTenantCode = userInfoEntity.getData().getTenantCode();
        mHttpServer = userInfoEntity.getData().getServerUrl();

        LogUtils.e("============SPhone>>username = " + mUsername + " UUID = " + mUUID + " tenantCode = " + mTenantCode + " Http server = " + mHttpServer);
        // A null or empty server leaves whatever HTTP server WebApiConstants already held.
        if (mHttpServer !=null && mHttpServer.length() > 0){
            WebApiConstants.setHttpServer("https://" + mHttpServer);
        }
        // onPostAccessToken creates its own handler, so it does not depend on mHandler being set
        // after this request.
        mWebUserApi.accessToken(mUUID,mUsername);
        mHandler = new Handler();
    }

    @Override
    public void onPreAccessToken() {

    }

    @Override
    public void onPostAccessToken(WebReponse response) {
        // A null response or any status other than 200 does nothing: no preferences are saved and
        // the service is not started.
        if (response != null && response.getStatusCode() == 200){
            SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("UserName", mUsername);
            editor.putString("UUID", mUUID);
            editor.putString("TenantCode",mTenantCode);
            editor.putString("HttpServer", mHttpServer);
            editor.commit();

            // The handler binds to the looper of the thread running this callback, and
            // ServiceWaitThread later posts onServiceReady to that thread.
            mHandler = new Handler();
            Intent intent =  new Intent(Intent.ACTION_MAIN);
            if (SipService.isReady()){
                onServiceReady();
            } else {
                activity.startService(intent.setClass(activity, SipService.class));
                mWaitThread = new ServiceWaitThread();
                mWaitThread.start();
            }

        }
    }

    private class ServiceWaitThread extends Thread {
        @Override
        public void run() {
            // Checks every 30 ms with no timeout, so the thread runs until the service reports
            // ready.
            while (!SipService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread with this exception, and onServiceReady is then
                    // never posted.
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() { onServiceReady();
                }
            });
            mWaitThread = null;
        }
    }

    private void onServiceReady() {
        SipService.instance().setActivityToLaunchOnIncomingReceived(MainActivity.class);
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // If the core manager is destroyed, the listener is skipped without any error.
        if (lc != null) {
            lc.addListener(mListener);
        }
    }

    /**
     * Static and independent of init, and any exception from stopService is printed and swallowed.
     */
    public static void quit(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            activity.stopService(intent.setClass(activity, SipService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
