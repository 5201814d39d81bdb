/*
 * Wraps the Orhanobut Logger and Bugly logging behind static calls: each level method prints
 * through Logger with a tag and also records the same text in Bugly's log via buglyLog. initLogger
 * installs the format strategy whose tag is LEZHU_LOCK; without it Logger has no adapter to print
 * through. Methods without a tag argument use that tag. Printed lines go through LogCatStrategy,
 * which prefixes each tag with a varying digit.
 */
package com.eltevio.lezhu.util;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 封装日志
 */
public class LogUtils {
    private static final String TAG = "LEZHU_LOCK";

    /**
     * 初始化
     */
    public static void initLogger() {
        // Shows one stack frame after skipping five, and no thread line.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)   // 是否显示线程信息
                .methodCount(1)          // 要显示的方法栈行数
                .methodOffset(5)         // 隐藏内部方法调用到偏移量
                .logStrategy(new LogCatStrategy())
                .tag(TAG)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        //当需要隐藏日志,直接创建一个重写该方法的AndroidLogAdapter即可
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    /**
     * Sends each formatted line to logcat with a digit prepended to the tag.
     */
    private static class LogCatStrategy implements LogStrategy {

        /**
         * Digit used for the previous line; starts at 0.
         */
        private int last;

        @Override
        public void log(int priority, String tag, String message) {
            Log.println(priority, randomKey() + tag, message);
        }

        private String randomKey() {
            // Math.random() is below 1, so this yields 0 to 9.
            int random = (int) (10 * Math.random());
            // Consecutive lines never share a digit: if the previous digit was 9 and 9 is drawn
            // again, (9 + 1) % 10 gives 0.
            if (random == last) {
                random = (random + 1) % 10;
            }
            last = random;
            return String.valueOf(random);
        }
    }



    public static void v(String tag, String message) {
        // Logger.t sets a one-off tag for the next line only.
        Logger.t(tag).v(message);//verbose
        buglyLog(0,tag,message);
    }
    public static void v(String message) {
        Logger.t(TAG).v(message);
        buglyLog(0,TAG,message);
    }

    public static void d(String tag, String message) {
        Logger.t(tag).d(message);//debug
        buglyLog(1,tag,message);
    }
    public static void d(String message) {
        // Uses Logger's default tag, which initLogger sets to TAG.
        Logger.d(message);
        buglyLog(1,TAG,message);
    }

    public static void i(String tag, String message) {
        Logger.t(tag).i(message);//info
        buglyLog(2,tag,message);
    }
    public static void i(String message) {
        Logger.t(TAG).i(message);
        buglyLog(2,TAG,message);
    }

    public static void w(String tag, String message) {
        Logger.t(tag).w(message);//warn
        buglyLog(3,tag,message);
    }
    public static void w(String message) {
        Logger.t(TAG).w(message);
        buglyLog(3,TAG,message);
    }

    /**
     * 直接打印json
     * @param tag   标签
     * @param json  json格式的字符串
     */
    public static void json(String tag, String json) {
        Logger.t(tag).json(json);   //json
        // Bugly receives this under TAG, not the tag argument.
        buglyLog(2,TAG,json);
    }
    public static void json(String json) {
        Logger.json(json);
        buglyLog(2,TAG,json);
    }

    /**
     * 打印错误信息
     * @param tag   标签
     * @param throwable 错误信息
     */
    public static void e(String tag, String throwable) {
        Logger.t(tag).e(throwable);  //error
        buglyLog(4,tag,throwable);
    }
    public static void e(String throwable) {
        Logger.t(TAG).e(throwable);  //error
        buglyLog(4,TAG,throwable);
    }

    /**
     * 传一个异常加消息
     * @param throwable 异常
     * @param message   消息
     */
    public static void e(Exception throwable,String message) {
        // Bugly gets only the message; the exception's stack trace goes to Logger alone.
        Logger.e(throwable,message);  //error
        buglyLog(4,TAG,message);
    }

    public static void xml(String xml) {
        Logger.t(TAG).xml(xml);
        buglyLog(2,TAG,xml);
    }
    public static void xml(String tag ,String xml) {
        Logger.t(tag).xml(xml);
        buglyLog(2,tag,xml);
    }


    /**
     * 上传本地日志到Bugly
     * @param type      0:verbose,1:debug,2:info,3:warn,4:error
     * @param logTag    日志tag
     * @param log       日志
     */
    public static void buglyLog(int type,String logTag,String log){
        // Types outside 0 to 4 match no case, and nothing is sent to Bugly.
        switch (type){
            case 0:
                BuglyLog.v(logTag,log);
                break;
            case 1:
                BuglyLog.d(logTag,log);
                break;
            case 2:
                BuglyLog.i(logTag,log);
                break;
            case 3:
                BuglyLog.w(logTag,log);
                break;
            case 4:
                BuglyLog.e(logTag,log);
                break;
        }

    }
}
