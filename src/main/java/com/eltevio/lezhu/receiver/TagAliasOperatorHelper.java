/*
 * Sends alias changes to the JPush SDK. Callers take the single instance, increase the public
 * sequence counter, build a TagAliasBean, and pass both to handleAction, which picks the SDK call
 * from the bean's action code.
 */
package com.eltevio.lezhu.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.eltevio.lezhu.util.LogUtils;

/**
 * 设置、删除极光推送别名
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * 每次操作的序号，调用方先自增再传入
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * Does nothing for a null bean or for one whose isAliasAction is false. The sequence is passed
     * to JPush unchanged so the SDK's asynchronous result can be matched to this request. Deleting
     * ignores the bean's alias, and action codes other than 2 and 3 are only logged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context.getApplicationContext(), sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context.getApplicationContext(), sequence);
                break;
            default:
                LogUtils.w("TagAliasOperatorHelper: 不支持的操作 " + tagAliasBean.action);
                break;
        }
    }

    public static class TagAliasBean {
        int action;
        String alias;
        boolean isAliasAction;

        public TagAliasBean(int action, String alias, boolean isAliasAction) {
            this.action = action;
            this.alias = alias;
            this.isAliasAction = isAliasAction;
        }
    }
}
