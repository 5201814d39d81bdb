/*
 * Listens for screen on and off broadcasts while the service is alive, and on each screen-on
 * reloads the "isLightScreen" preference into a field. It also holds two helpers that render a
 * long as uppercase hexadecimal.
 */
package com.eltevio.lezhu.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.util.SPUtil;

/**
 * 亮屏锁定监听的服务
 */
public class LightScreenLockService extends Service {

    private RealmHelper mRealmHelper;
    private boolean isLightScreen;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenOReceiver, filterOn);

        IntentFilter filterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The same receiver is registered twice, once per filter; the single unregisterReceiver in
        // onDestroy removes both registrations.
        registerReceiver(mScreenOReceiver, filterOff);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenOReceiver);
    }

    private boolean isFirstReceiver = true;

    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(isFirstReceiver)
            {
                isFirstReceiver = false;

            }

            if(action.equals(Intent.ACTION_SCREEN_ON)){

                // The stored value goes through String.valueOf and then Boolean.valueOf, so only
                // text equal to "true", ignoring case, gives true; a missing key defaults to
                // false.
                isLightScreen = Boolean.valueOf(String.valueOf(SPUtil.get(getApplicationContext(), "isLightScreen", false)));

            }else if(action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){

            }else if(action.equals(Intent.ACTION_USER_PRESENT)){
            }


        }
    };


    /**
     * Returns exactly nLen uppercase hex digits. Longer output keeps the low nLen digits, and
     * shorter output is left-padded with zeros. For example, 255 with nLen 4 gives "FF" then
     * "00FF", and 0x12345 with nLen 4 gives "2345". Negative values use Long.toHexString's
     * two's-complement form, so -1 with nLen 4 gives "FFFF".
     */
    public static String Int2HexStr(long value, int nLen) {
        long v = value;
        StringBuffer zeroStr = null;
        String hexStr = Long.toHexString(v);
        hexStr = hexStr.toUpperCase();

        if (hexStr.length() > nLen) {
            hexStr = hexStr.substring(hexStr.length() - nLen, hexStr.length());
        } else if (hexStr.length() == nLen) {
        } else {
            zeroStr = new StringBuffer(hexStr);
            // hexStr is not changed inside the loop, so exactly nLen minus its length zeros are
            // inserted at the front.
            for (int i = 0; i < nLen - hexStr.length(); i++) {
                zeroStr.insert(0, '0');
            }
            hexStr = zeroStr.toString();
        }
        return hexStr;
    }


    /**
     * Repeated division by 16 collects digits least significant first, and the buffer is then
     * reversed. For example, 300 gives 'C', then 2, then 1, which reverses to "12C". The do-while
     * loop makes 0 return "0".
     */
    public String intToHex(long dec) {
        long left, right;
        char result[] = new char[20];

        int i = 0;
        do {
            left = dec / 16;
            right = dec % 16;

            if(15 == right) result[i] = 'F';
            else if(14 == right) result[i] = 'E';
            else if(13 == right) result[i] = 'D';
            else if(12 == right) result[i] = 'C';
            else if(11 == right) result[i] = 'B';
            else if(10 == right) result[i] = 'A';
            else result[i] = (char)(right + '0');

            dec = left;
            i++;
        } while (left != 0);

        StringBuffer buffer = new StringBuffer();
        buffer.append(result, 0, i);
        buffer.reverse();

        String str = "";

        // Prepending the empty string leaves the reversed digits unchanged.
        str = new String(str) + buffer.toString();

        return str;
    }


}
