// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push server is reached; the alias is kept in memory.
//
// Host entry: JPushInterface.getAlias() reads back the alias last set (null when none or deleted);
// init(Context), called as the app starts, begins with no alias.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static synchronized void init(Context context) {
        alias = null;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized String getAlias() {
        return alias;
    }
}
