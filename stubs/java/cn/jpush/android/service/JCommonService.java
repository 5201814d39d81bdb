// Stand-in for JPush/JCore (cn.jpush.android.service.JCommonService): the push service the app extends; no push server is reached.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
