/*
 * Application subclass that keeps a static instance and starts the networking, database, logging
 * and push libraries on create. It also tracks open activities in a list, so callers can finish
 * every activity of one class or every tracked activity.
 */
package com.eltevio.lezhu.app;

import android.app.Activity;
import android.app.Application;

import com.eltevio.lezhu.util.LogUtils;
import com.lzy.okgo.OkGo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

public class App extends Application {

    private static App instance;
    private List<Activity> activityList = new LinkedList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        //网络请求
        OkGo.init(this);
        //本地数据库
        Realm.init(this);
        //日志
        LogUtils.initLogger();
        //推送
        JPushInterface.init(this);
    }

    /**
     * 添加Activity, 同时移除已销毁的
     */
    public void addActivity(Activity activity) {
        // Destroyed activities are dropped on every add, so references to finished screens do not
        // pile up in the list.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDestroyed()) {
                iterator.remove();
            }
        }
        activityList.add(activity);
    }

    /**
     * 结束指定类的Activity
     */
    public void removeActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The exact class is compared with equals, so instances of subclasses are not
            // finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * 退出应用: 结束所有Activity
     */
    public void exitApp() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // The list is cleared after finishing, so later calls start from an empty list.
        activityList.clear();
    }
}
