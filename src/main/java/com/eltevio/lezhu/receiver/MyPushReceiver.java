/*
 * Handles JPush broadcast intents by logging each one with its extras and acting on two of them.
 * For a tapped notification it reads the "page" value from the JSON extras, looks it up in the map
 * returned by JGMessageReceiver.getPushToClass and opens the matching screen. A received
 * notification goes through processCustomMessage, which parses the same extras and only wakes the
 * device. Registration, custom-message and connection actions are only logged, and all work sits
 * in one try block so exceptions are printed instead of leaving onReceive.
 */
package com.eltevio.lezhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eltevio.lezhu.SPhone.CallIncomingActivity;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.PhoneUtil;
import com.eltevio.lezhu.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action is checked, so every incoming intent has its
            // extras dumped to the log.
            LogUtils.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.e("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

                // Unlike the opened branch below, this path opens no screen; it only wakes the
                // device when the extras carry a page.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 用户点击打开了通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");

                // Blank or missing extras end handling quietly, so no screen is opened.
                if (StringUtil.isNullOrEmptyTrim(extras))
                    return;
                Map<String, Class> pushToClass = JGMessageReceiver.getPushToClass();
                // The page value may be any JSON type and is turned into a string below; extras
                // {"page":"home"} give the key "home", which must exist in pushToClass or nothing
                // opens.
                Map json = JSON.parseObject(extras, Map.class);
                if (json == null || json.get("page") == null)
                    return;
                // Waking happens before the page string and class lookup are checked, so it runs
                // even when no screen is finally opened.
                PhoneUtil.wakeUpAndUnlock(context);//唤醒应用
                Object pageObject = json.get("page"); // 推送的页面
                String pageString = pageObject.toString();
                if (StringUtil.isNullOrEmptyTrim(pageString))
                    return;
                Class c = pushToClass.get(pageString);
                if (c == null)
                    return;

                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
                // The incoming-call screen is started through its own in(context) helper rather
                // than a plain intent.
                if (c.equals(CallIncomingActivity.class)) {
                    CallIncomingActivity.in(context);
                } else {

                    Intent mIntent = new Intent(context, c);
                    // NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP
                    // removes activities stacked above an existing instance of the target.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                }

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.e("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Known JPush keys are read with their own types; everything else goes through bundle.get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.w("This message has no Extra data");
                    // An empty EXTRA adds nothing to the output, only a warning.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Extras {"page":"a","id":"7"} produce two lines, each labelled with the
                        // EXTRA key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops only this key's lines; the loop goes on with the
                    // remaining keys.
                    LogUtils.e("Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Repeats the opened branch's checks on EXTRA and page but stops after waking the device.
     */
    private void processCustomMessage(Context context, Bundle bundle) {

        LogUtils.e("==========processCustomMessage>>>");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogUtils.e("=================extras>>>" + extras);
        if (StringUtil.isNullOrEmptyTrim(extras))
            return;
        JGMessageReceiver.getPushToClass();
        Map json = JSON.parseObject(extras, Map.class);
        if (json == null || json.get("page") == null)
            return;
        PhoneUtil.wakeUpAndUnlock(context);//唤醒应用
    }

}
