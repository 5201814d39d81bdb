/*
 * Registers a new account from a phone number, an SMS code and a password, then logs the new
 * account in and sends it to the next screen. Both the send-code area and the register button
 * start with getOpenId. Its callback checks that the number is not yet taken, then reads the isSms
 * field set by the click to choose the next step: send an SMS, or run getValidate, registered,
 * activate and Login in turn, each step starting the next from its own network callback. Fields
 * shared across these asynchronous steps carry the mobile, password and OpenId. Login ends by
 * saving the session, setting a push alias and fetching the unique value that picks the next
 * activity.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.OpenIdEntity;
import com.eltevio.lezhu.entity.LoginEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.pay.MD5Util;
import com.eltevio.lezhu.receiver.TagAliasOperatorHelper;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.PatternUtil;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.SPUtils;
import com.eltevio.lezhu.util.StringUtil;
import com.eltevio.lezhu.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.edit_account)
    EditText mEditAccount;
    @BindView(R.id.edit_sms)
    EditText mEditSms;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.registered)
    Button mRegistered;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;
    @BindView(R.id.iv_visible)
    ImageView mIvVisible;
    @BindView(R.id.iv_sms)
    ImageView mIvSms;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.tv_fast_login)
    TextView mTvFastLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_check)
    ImageView mIvCheckProtocol;
    @BindView(R.id.iv_why)
    ImageView mIvWhy;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    /**
     * Agreement checkbox state, toggled in onViewClicked; getValidate sends nothing while it is
     * false.
     */
    private boolean isCheck;

    /**
     * Resend countdown for the SMS code, kept so that a new send can cancel the previous countdown
     * and onDestroy can stop it.
     */
    private CountDownTimer timer;
    /**
     * mobile, code, pwd and OpenId carry values along the request chain: registered and activate
     * send the mobile captured in getValidate, and Login sends the OpenId that activate stored.
     */
    private String mobile = "";
    private String code = "";
    private String pwd = "";
    private String OpenId = "";
    private boolean isVisible = false;
    private boolean isFirst = false;
    private boolean isAuthority = false;
    /**
     * Set by onViewClicked before getOpenId; in the not-registered branch, true sends an SMS and
     * false validates the code and goes on to registration.
     */
    private boolean isSms = false;
    /**
     * Three-second timer created by isFastClick that turns flag back on.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True while the register button may act; onViewClicked clears it after a click that passes,
     * and the timer in isFastClick sets it again.
     */
    private boolean flag = true;
    private OpenIdEntity mActivateEntity;
    private LoginEntity mLoginEntity;

    @Override
    protected int getLayout() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView() {
        // Alpha 0 makes the status bar fully translucent so the layout draws beneath it.
        StatusBarUtil.setTranslucent(RegisteredActivity.this, 0);
        setToolBar(mToolbar, R.mipmap.back, "");
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent; it is only passed on to ForgetPwdActivity.
        isFirst = intent.getBooleanExtra("isFirst", false);
    }

    /**
     * 检查手机号是否已注册，未注册则发送验证码或进行验证
     */
    private void getOpenId() {
        // The number is read again on each call, so later steps use whatever is typed at that
        // moment.
        mobile = mEditAccount.getText().toString();
        if (NetUtils.isConnected(mContext)) {
            if (!mobile.equals("")) {
                // Only an 11-character string that also passes PatternUtil.isMobile is sent; a
                // 10-digit entry, for example, gets the format toast and no request is made.
                if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
                    Networks.postOpenid(mContext, mobile, new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String responseBody, Call call, Response response) {
                            LogUtils.d(responseBody);
                            try {
                                JSONObject json = new JSONObject(responseBody);
                                // errno 0 from this lookup means the number already has an
                                // account, so the flow stops here; any other errno is treated as a
                                // free number.
                                if (json.getInt("errno") == 0) {
                                    ToastUtil.showShort(mContext, "该手机号码已被注册！");
                                } else {
                                    if (isSms) {
                                        getSMS();
                                    } else {
                                        getValidate();
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body is only printed, and the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort(mContext, "您输入的手机号码格式不正确！");
                }
            } else {
                ToastUtil.showShort(mContext, "请输入您的手机号码！");
            }
        } else {
            ToastUtil.showShort(mContext, "请先打开网络数据！");
        }
    }

    /**
     * 发送验证码 SMS
     */
    private void getSMS() {
        SPUtil.put(mContext, "isLogin", true);
        mobile = mEditAccount.getText().toString();
        if (mobile.equals("")) {
            ToastUtil.showShort(mContext, "请输入您的手机号码！");
        } else if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
            Networks.postSMS(mContext, mobile, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String responseBody, Call call, Response response) {
                    try {
                        LogUtils.d(responseBody);
                        JSONObject json = new JSONObject(responseBody);
                        if (json.getInt("errno") == 0) {
                            ToastUtil.showShort(mContext, "短信验证码已发送到您的手机！");
                            // Cancels any running countdown so that only one timer writes to
                            // mTvCode.
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Counts 60 seconds in 1-second ticks. onTick shows whole seconds by
                            // integer division (45300 ms shows 45) and keeps mLlCode disabled
                            // until onFinish restores the resend text and enables it.
                            timer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mTvCode.setText(millisUntilFinished / 1000 + "秒后可重发");
                                    mLlCode.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    mTvCode.setText("重发验证码");
                                    mLlCode.setEnabled(true);
                                }
                            };
                            timer.start();
                        } else if (json.getInt("errno") == 40111) {
                            ToastUtil.showShort(mContext, "您的短信验证码发送次数已超过上限！" + json.getInt("errno"));
                        } else {
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + json.getInt("errno"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtil.showShort(mContext, "您输入的手机号码格式不正确！");
        }
    }

    /**
     * 短信验证码验证 VALIDATE
     */
    private void getValidate() {
        SPUtil.put(mContext, "isLogin", true);
        mobile = mEditAccount.getText().toString();
        pwd = mEditPassword.getText().toString();
        code = mEditSms.getText().toString();
        if (mobile.equals("")) {
            ToastUtil.showShort(mContext, "请输入您的手机号码！");
        } else if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
            // The code must be 1 to 6 characters; a 7-character code is rejected locally, and any
            // shorter non-empty code is left for the server to judge.
            if (code.equals("")) {
                ToastUtil.showShort(mContext, "请输入您的验证码！");
            } else if (code.length() > 6) {
                ToastUtil.showShort(mContext, "您输入的验证码格式不正确！");
            } else {
                // The password is checked here as well as in registered, so bad input is reported
                // before the validate request is sent.
                if (pwd.equals("")) {
                    ToastUtil.showShort(mContext, "请输入密码！！");
                } else if (pwd.length() < 6) {
                    ToastUtil.showShort(mContext, "密码不能小于6位数，请重新输入！");
                } else {
                    // Without the agreement checkbox nothing is sent, and the return leaves all
                    // state unchanged.
                    if (!isCheck) {
                        ToastUtil.showShort(mContext, "请阅读并同意乐主注册协议");
                        return;
                    }
                    // Only mobile and code are sent here; the password is used later by
                    // registered.
                    Networks.postValidate(mContext, mobile, code, new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String responseBody, Call call, Response response) {
                            try {
                                LogUtils.d(responseBody);
                                JSONObject json = new JSONObject(responseBody);
                                if (json.getInt("errno") == 0) {
                                    // A successful validation goes straight on to registration.
                                    registered();
                                } else if (json.getInt("errno") == 40114) {
                                    ToastUtil.showShort(mContext, "检查码验证失败！");
                                } else {
                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + json.getInt("errno"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShort(mContext, "您的手机号码格式不正确！");
        }
    }

    /**
     * 注册账号 REGISTER
     */
    private void registered() {
        SPUtil.put(mContext, "isLogin", true);
        // The password is read again so that it matches the field when this step runs.
        pwd = mEditPassword.getText().toString();
        if (pwd.equals("")) {
            ToastUtil.showShort(mContext, "请输入密码！");
        } else if (pwd.length() < 6) {
            ToastUtil.showShort(mContext, "密码不能小于6位数，请重新输入！");
        } else {
            Networks.postRegister(mContext, mobile, pwd, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String responseBody, Call call, Response response) {
                    try {
                        LogUtils.d(responseBody);
                        JSONObject json = new JSONObject(responseBody);
                        // errno 0 moves on to activation, and 30119 is shown as an
                        // already-registered number.
                        if (json.getInt("errno") == 0) {
                            activate();
                        } else if (json.getInt("errno") == 30119) {
                            ToastUtil.showShort(mContext, "该手机号码已被注册！" + json.getInt("errno"));
                        } else {
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + json.getInt("errno"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts mobile and pwd and parses the reply into OpenIdEntity with Gson. On errno 0 with a
     * non-empty OpenId, it stores the OpenId, binds the owner and logs in. A non-JSON body, or
     * errno 0 with a blank OpenId, ends the chain without any message.
     */
    private void activate() {
        SPUtil.put(mContext, "isLogin", true);
        Networks.postActivate(mContext, mobile, pwd, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String responseBody, Call call, Response response) {
                super.onSuccess(responseBody, call, response);
                LogUtils.d(responseBody);
                if (RequestUtil.isJson(responseBody)) {
                    mActivateEntity = new Gson().fromJson(responseBody, OpenIdEntity.class);
                    switch (mActivateEntity.getErrno()) {
                        case 0:
                            if (mActivateEntity.getData().getOpenid() != null && !mActivateEntity.getData().getOpenid().equals("")) {
                                OpenId = mActivateEntity.getData().getOpenid();

                                // Stored before Login runs, because Login passes the stored
                                // "OpenId" value to delAlias.
                                SPUtil.put(mContext, "OpenId", OpenId);

                                // bindingOwner and Login start back to back, and neither waits for
                                // the other's reply.
                                bindingOwner(OpenId);
                                Login();
                                ToastUtil.showShort(mContext, "注册成功！");
                            }
                            break;

                        default:
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + mActivateEntity.getErrno());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 登录 LOGIN
     */
    private void Login() {
        SPUtil.put(mContext, "isLogin", true);
        // Removes any alias left from an earlier login before setAlias installs the new one.
        delAlias((String) SPUtil.get(mContext, "OpenId", ""));
        // The account is identified by OpenId rather than by mobile in this request.
        Networks.postLogin(mContext, OpenId, pwd, "0", new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String responseBody, Call call, Response response) {
                LogUtils.d(responseBody);
                if (!RequestUtil.isJson(responseBody)) return;
                mLoginEntity = new Gson().fromJson(responseBody, LoginEntity.class);
                if (mLoginEntity.getErrno() == 0) {
                    // The session is saved only when mark is non-empty; with an empty mark, no
                    // navigation or success toast follows.
                    if (!mLoginEntity.getData().getMark().equals("")) {
                        SPUtil.put(mContext, "data", mLoginEntity.getData());
                        SPUtil.put(mContext, "user-mark", mLoginEntity.getData().getMark());
                        SPUtil.put(mContext, "login-time", String.valueOf(mLoginEntity.getData().getLogin_time()));
                        SPUtil.put(mContext, "login-expire", String.valueOf(mLoginEntity.getData().getExpire()));
                        SPUtil.put(mContext, "mobile", mobile);
                        SPUtil.remove(mContext, "password");
                        SPUtil.put(mContext, "isFirstLogin", false);

                        // getUserUnique opens the next activity and finishes this one when its
                        // reply arrives; setAlias runs at once and does not wait for that reply.
                        getUserUnique(OpenId);
                        setAlias(OpenId);

                        ToastUtil.showShort(mContext, "登录成功！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + mLoginEntity.getErrno());
                }
            }
        });
    }

    private void delAlias(String OpenId) {
        // The alias is read from SPUtils, where setAlias writes it. A blank or missing alias means
        // there is nothing to delete, and the push-state update is skipped too.
        String alias = SPUtils.getString(mContext, "alias");

        if (StringUtil.isNullOrEmptyTrim(alias)) {
            return;
        }

        // The stored alias is cleared before the delete action is queued, so a repeated call finds
        // nothing and returns early.
        SPUtils.remove(mContext, "alias");

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean(TagAliasOperatorHelper.ACTION_DELETE, alias, true);
        // The pre-increment gives each alias operation a new value of the shared static sequence.
        TagAliasOperatorHelper.getInstance().handleAction(mContext, ++TagAliasOperatorHelper.sequence, tagAliasBean);

        postUpdIsJpush(OpenId, false);

    }

    private void setAlias(String OpenId) {
        // The alias is the lower-case MD5 digest of the OpenId, so the same account always gets
        // the same alias. It is saved so that delAlias can remove it on a later login.
        String alias = MD5Util.MD5Encode(OpenId, null).toLowerCase();

        SPUtils.putString(mContext, "alias", alias);

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean(TagAliasOperatorHelper.ACTION_SET, alias, true);
        TagAliasOperatorHelper.getInstance().handleAction(mContext, ++TagAliasOperatorHelper.sequence, tagAliasBean);

        postUpdIsJpush(OpenId, true);

    }

    private void postUpdIsJpush(String OpenId, boolean isJpush) {
        // A blank OpenId skips the request; otherwise the empty callback discards the reply.
        if (StringUtil.isNullOrEmptyTrim(OpenId)) {
            return;
        }

        Networks.postUpdIsJpush(mContext, isJpush, OpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String responseBody, Call call, Response response) {

            }
        });

    }


    /**
     * 获取unique
     */
    private void getUserUnique(String OpenId) {
        Networks.postUserUnique(mContext, OpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String responseBody, Call call, Response response) {
                LogUtils.d(responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // On success the reply holds a data array whose first object may contain
                    // "unique".
                    if (json.getInt("errno") == 0) {//成功取到unique
                        if (json.getJSONArray("data") != null) {
                            JSONObject data = json.getJSONArray("data").getJSONObject(0);
                            // When unique is present, it is saved, isAuthority is set true and
                            // MainActivity opens; when it is absent, isAuthority is set false and
                            // CardManagementActivity opens.
                            if (data.has("unique")) {
                                String unique = data.getString("unique");//获取到unique
                                SPUtil.put(mContext, "unique", unique);
                                SPUtil.put(mContext, "isAuthority", true);
                                startActivity(new Intent(mContext, MainActivity.class));
                            } else {//unique没有数据，添加银行卡
                                SPUtil.put(mContext, "isAuthority", false);
                                startActivity(new Intent(mContext, CardManagementActivity.class));
                            }
                        }
                    } else {//errno!=0，unique没有数据，添加银行卡
                        SPUtil.put(mContext, "isAuthority", false);
                        startActivity(new Intent(mContext, CardManagementActivity.class));
                    }
                    // Closes the registration screen after either navigation; a JSONException
                    // skips this, and the screen stays open.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 防止重复快速点击
     */
    public boolean isFastClick() {
        // While flag is true, starts a three-second timer that will set flag back to true, then
        // returns true. The caller must clear flag itself, so a second tap within three seconds
        // gets false and starts no new timer.
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // 倒计时完成后重置 flag 为 true
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    /**
     * One handler serves every clickable view; iv_check and ll_protocol share the agreement
     * toggle.
     */
    @OnClick({R.id.tv_fast_login, R.id.registered, R.id.iv_visible, R.id.ll_code, R.id.tv_forget_pwd, R.id.iv_check, R.id.tv_protocol, R.id.ll_protocol})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_check:
            case R.id.ll_protocol:
                if (isCheck) {
                    mIvCheckProtocol.setImageResource(R.mipmap.ic_uncheck);
                    isCheck = false;
                } else {
                    mIvCheckProtocol.setImageResource(R.mipmap.ic_check);
                    isCheck = true;
                }
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(RegisteredActivity.this, AppProtocolActivity.class));
                break;

            case R.id.tv_fast_login:
                finish();
                break;
            case R.id.ll_code:
                // isSms is set before getOpenId so that its callback sends a code instead of
                // registering.
                isSms = true;
                getOpenId();
                break;
            case R.id.iv_visible:
                if (isVisible) {
                    mIvVisible.setBackgroundResource(R.mipmap.un_visible);
                    // The password variation flags apply within TYPE_CLASS_TEXT, so the two are
                    // combined. One pair masks the text and the other shows it.
                    mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = false;
                } else {
                    mIvVisible.setBackgroundResource(R.mipmap.visible);
                    mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = true;
                }

                break;
            case R.id.registered:
                if (isFastClick()) {
                    isSms = false;
                    // flag is cleared here, not inside isFastClick, so taps within the next three
                    // seconds fail the check.
                    flag = false;
                    getOpenId();
                }
                break;
            case R.id.tv_forget_pwd:
                intent = new Intent(mContext, ForgetPwdActivity.class);
                intent.putExtra("isFirst", isFirst);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown so that its ticks do not update views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void bindingOwner(String OpenId) {
        // Uses a plain CustomStringCallBack, so the reply is not read here and the flow does not
        // depend on its result.
        Networks.bindingOwner(
                mContext, OpenId,
                new CustomStringCallBack(mContext));
    }
}
