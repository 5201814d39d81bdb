/*
 * Maps the page name carried in a push message's "page" field to the activity class to open. The
 * map is built on the first call to getPushToClass, under the class lock, and later calls return
 * that same mutable HashMap; a page name with no entry gets null from get.
 */
package com.eltevio.lezhu.receiver;

import com.eltevio.lezhu.SPhone.CallIncomingActivity;
import com.eltevio.lezhu.activity.AuthorizationManagementActivity;
import com.eltevio.lezhu.activity.CardManagementActivity;
import com.eltevio.lezhu.activity.MainActivity;
import com.eltevio.lezhu.activity.MessageRecordActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送附加字段 "page" 与打开页面的对应关系（page 为页面类名）
 */
public class JGMessageReceiver {

    private static Map<String, Class> pushToClass;

    public static synchronized Map<String, Class> getPushToClass() {
        if (pushToClass == null) {
            pushToClass = new HashMap<>();
            pushToClass.put("CallIncomingActivity", CallIncomingActivity.class);  // 门口机呼叫
            pushToClass.put("MessageRecordActivity", MessageRecordActivity.class);  // 小区通知
            pushToClass.put("AuthorizationManagementActivity", AuthorizationManagementActivity.class);  // 授权邀请
            pushToClass.put("CardManagementActivity", CardManagementActivity.class);  // 认证审核结果
            pushToClass.put("MainActivity", MainActivity.class);
        }
        return pushToClass;
    }
}
