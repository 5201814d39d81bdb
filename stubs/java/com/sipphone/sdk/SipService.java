// Stand-in for the intercom SIP SDK (com.sipphone.sdk.SipService): the service that runs the SIP core; ready once created.
//
// Started and stopped by Intent. Robolectric records startService/stopService without running the
// service, so there the host creates and destroys it (Robolectric.buildService(SipService.class).create()).
package com.sipphone.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SipService extends Service {
    private static volatile SipService instance;
    private Class<? extends Activity> incomingReceivedActivity;

    public static boolean isReady() {
        return instance != null;
    }

    public static SipService instance() {
        SipService service = instance;
        if (service == null) {
            throw new RuntimeException("SipService not instantiated yet");
        }
        return service;
    }

    static SipService running() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SipCoreManager.create();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        SipCoreManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
        incomingReceivedActivity = activity;
    }

    void launchOnIncomingReceived() {
        if (incomingReceivedActivity != null) {
            startActivity(new Intent().setClass(this, incomingReceivedActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
