/*
 * Resets an account's password using its phone number, an SMS code and a new password entered
 * twice. The SMS-code button and the confirm button both start at getOpenId. It checks the number,
 * asks the server for the account's openid and stores it, then uses the isSMS flag set by the
 * clicked button to choose between requesting a code (getSMS) and submitting the reset
 * (modifyPwd). getSMS runs a 60-second countdown that disables the resend button, and onDestroy
 * cancels it. Login and getUserUnique form a separate chain that logs in with the stored openid
 * and routes to the main screen or card management depending on the server's answer.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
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
import com.eltevio.lezhu.entity.LoginEntity;
import com.eltevio.lezhu.entity.OpenIdEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.PatternUtil;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码（修改密码）
 */

public class ForgetPwdActivity extends BaseActivity {
    /**
     * These fields are filled by ForgetPwdActivity_ViewBinding from the layout ids in each
     * annotation, so each id must exist in activity_forget_pwd.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.iv_sms)
    ImageView mIvSms;
    @BindView(R.id.edit_sms)
    EditText mEditSms;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;
    @BindView(R.id.edit_account)
    EditText mEditAccount;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.iv_visible)
    ImageView mIvVisible;
    @BindView(R.id.iv_again_lock)
    ImageView mIvAgainLock;
    @BindView(R.id.edit_again_password)
    EditText mEditAgainPassword;
    @BindView(R.id.iv_again_visible)
    ImageView mIvAgainVisible;

    /**
     * These hold copies of the input fields, re-read at the start of each request method, so they
     * reflect the text at the time of the most recent call, not live edits.
     */
    private String mobile = "";
    private String code = "";
    private String pwd = "";
    private String again_pwd = "";
    /**
     * Empty until getOpenId receives a non-empty openid from the server; getSMS treats empty as
     * "look it up first", and Login sends it as the account id.
     */
    private String OpenId = "";
    private boolean isVisible = false;
    private boolean isAgainVisible = false;
    private boolean isFirst = false;
    /**
     * Set by onViewClicked just before getOpenId, and read after the openid lookup succeeds to
     * decide which request follows.
     */
    private boolean isSMS = false;

    private OpenIdEntity mOpenIdEntity;
    private LoginEntity mLoginEntity;
    /**
     * Kept so that a new countdown can cancel the old one and onDestroy can stop it.
     */
    private CountDownTimer timer;

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        setToolBar(mToolbar, R.mipmap.back, "");

        //账户输入框监听
        mEditAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    protected void getData() {
        // Falls back to the field's current value (false) when the starting intent has no
        // "isFirst" extra.
        isFirst = getIntent().getBooleanExtra("isFirst", isFirst);
    }

    /**
     * 获取openid
     */
    private void getOpenId() {
        // Stored before any validation, so "isLogin" becomes true even when the method stops with
        // an error toast.
        SPUtil.put(mContext, "isLogin", true);
        //获取账号
        mobile = mEditAccount.getText().toString();

        // Checks run in order: network, then a non-empty number, then 11 characters plus
        // PatternUtil.isMobile; the first failure shows its toast and no request is sent.
        if (NetUtils.isConnected(mContext)) {
            if (!mobile.equals("")) {
                if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
                    Networks.postOpenid(mContext, mobile, new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Drops the response when isRuning() is false, so a reply arriving
                            // after the screen closes makes no toast and no follow-up request.
                            if (!isRuning()) {
                                return;
                            }
                            // A non-JSON body is ignored with no message to the user.
                            if (RequestUtil.isJson(s)) {
                                mOpenIdEntity = new Gson().fromJson(s, OpenIdEntity.class);
                                if (mOpenIdEntity.getErrno() == 0) {
                                    //成功返回
                                    if (mOpenIdEntity.getData() != null) {
                                        OpenId = mOpenIdEntity.getData().getOpenid();

                                        // An empty openid ends the flow silently: nothing is
                                        // stored and no further request is made.
                                        if (!OpenId.equals("")) {
                                            SPUtil.put(mContext, "OpenId", OpenId);

                                            //判断是否是获取短信
                                            if (isSMS) {
                                                getSMS();
                                            } else {
                                                modifyPwd();
                                            }
                                        }

                                    }
                                } else if (mOpenIdEntity.getErrno() == 30001) {
                                    ToastUtil.showShort(mContext, "您还没注册该手机号码，请先注册！" + mOpenIdEntity.getErrno());
                                } else if (mOpenIdEntity.getErrno() == 30002) {
                                    ToastUtil.showShort(mContext, "该账号已被系统禁用！" + mOpenIdEntity.getErrno());
                                } else {
                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                }
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort(mContext, "您的手机号码格式不正确！");
                }
            } else {
                ToastUtil.showShort(mContext, "请输入您的手机号码！");
            }
        } else {
            ToastUtil.showShort(mContext, "请先打开网络数据！");
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSMS() {
        SPUtil.put(mContext, "isLogin", true);
        //获取号码（账号）
        mobile = mEditAccount.getText().toString();

        if (!mobile.equals("")) {
            if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
                // Without an openid, the lookup runs first. It only comes back into getSMS if
                // isSMS is true.
                if (!OpenId.equals("")) {
                    Networks.postValicode(mContext, OpenId, "B9_WVdpV2sycGc", new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject object = new JSONObject(s);
                                if (object.getInt("errno") == 0) {
                                    ToastUtil.showShort(mContext, "短信验证码已发送到您的手机！");

                                    // Cancels any running countdown so that two timers never write
                                    // to mTvCode at the same time.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    // Runs for 60000 ms with a tick every 1000 ms; the label uses
                                    // integer division, so 42500 ms left shows "42秒后可重发". Each
                                    // tick keeps mLlCode disabled until onFinish re-enables it.
                                    timer = new CountDownTimer(60000, 1000) {
                                        @Override
                                        public void onTick(long l) {
                                            mTvCode.setText(l / 1000 + "秒后可重发");
                                            mLlCode.setEnabled(false);
                                        }

                                        @Override
                                        public void onFinish() {
                                            mTvCode.setText("重发验证码");
                                            mLlCode.setEnabled(true);
                                        }
                                    };
                                    timer.start();

                                } else if (object.getInt("errno") == 40111) {
                                    ToastUtil.showShort(mContext, "您的短信验证码发送次数已超过上限！" + object.getInt("errno"));
                                } else {
                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    getOpenId();
                }
            } else {
                ToastUtil.showShort(mContext, "您输入的手机号码格式不正确！");
            }
        } else {
            ToastUtil.showShort(mContext, "请输入您的手机号码！");
        }
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        SPUtil.put(mContext, "isLogin", true);
        //获取账号
        mobile = mEditAccount.getText().toString();
        //获取短信验证码
        code = mEditSms.getText().toString();
        //获取密码
        pwd = mEditPassword.getText().toString();
        //获取再次输入的密码
        again_pwd = mEditAgainPassword.getText().toString();

        // Fields are checked in this order: mobile, code non-empty, code at most 6 characters,
        // password non-empty, password at least 6, confirmation non-empty, then equality. For
        // example, code "1234567" stops at the length check.
        if (!mobile.equals("")) {
            if (mobile.length() == 11 && PatternUtil.isMobile(mobile)) {
                if (!code.equals("")) {
                    if (code.length() <= 6) {
                        if (!pwd.equals("")) {
                            if (pwd.length() >= 6) {
                                if (!again_pwd.equals("")) {
                                    if (pwd.equals(again_pwd)) {
                                        // The reset request sends the mobile number, not the
                                        // openid; the openid lookup beforehand only confirms the
                                        // account exists and is enabled.
                                        Networks.postPwdForget(mContext, mobile, code, pwd, new CustomStringCallBack(mContext) {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                try {
                                                    JSONObject object = new JSONObject(s);
                                                    if (object.getInt("errno") == 0) {
                                                        ToastUtil.showLong(mContext, "密码修改成功！");
                                                        // LoginActivity is started on top; this activity is
                                                        // not finished.
                                                        startActivity(new Intent(mContext, LoginActivity.class));
                                                    } else if (object.getInt("errno") == 30128) {
                                                        ToastUtil.showLong(mContext, "您输入的短信验证码有误！" + object.getInt("errno"));
                                                    } else {
                                                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.showShort(mContext, "您输入的两次密码不一致！");
                                    }
                                } else {
                                    ToastUtil.showShort(mContext, "请再次输入密码！");
                                }
                            } else {
                                ToastUtil.showShort(mContext, "密码不能小于6位数，请重新输入！");
                            }
                        } else {
                            ToastUtil.showShort(mContext, "请输入密码！");
                        }
                    } else {
                        ToastUtil.showShort(mContext, "您输入的短信验证码格式不正确！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "请输入短信验证码！");
                }
            } else {
                ToastUtil.showShort(mContext, "您的手机号码格式不正确");
            }
        } else {
            ToastUtil.showShort(mContext, "请输入您的手机号码！");
        }
    }


    /**
     * 登录
     */
    private void Login() {
        // Sends the openid and whatever pwd last held; pwd is only filled by modifyPwd.
        SPUtil.put(mContext, "isLogin", true);

        Networks.postLogin(mContext, OpenId, pwd, "0", new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mLoginEntity = new Gson().fromJson(s, LoginEntity.class);

                // Session data is stored only when errno is 0 and the mark is non-empty; login
                // time and expiry are saved as strings, and any stored "password" entry is
                // removed.
                if (mLoginEntity.getErrno() == 0) {
                    //成功
                    if (!mLoginEntity.getData().getMark().equals("")) {
                        SPUtil.put(mContext, "data", mLoginEntity.getData());
                        SPUtil.put(mContext, "user-mark", mLoginEntity.getData().getMark());
                        SPUtil.put(mContext, "login-time", String.valueOf(mLoginEntity.getData().getLogin_time()));
                        SPUtil.put(mContext, "login-expire", String.valueOf(mLoginEntity.getData().getExpire()));
                        SPUtil.put(mContext, "mobile", mobile);
                        SPUtil.remove(mContext, "password");

                        getUserUnique(OpenId);
                        // This toast appears as soon as the authorisation request is sent, before
                        // its answer arrives.
                        ToastUtil.showShort(mContext, "登录成功！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "登录失败！" + mLoginEntity.getErrno());
                }
            }
        });
    }

    /**
     * 验证user是否授权
     */
    private void getUserUnique(String user) {
        // Asks the server whether the given openid is authorised; the answer decides which screen
        // opens next.
        Networks.postUserUnique(mContext, user, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("errno") == 0) {
                        // Only the first element of the "data" array is read. When it has
                        // "unique", the value is stored, the main screen opens and this activity
                        // finishes; otherwise, as for a non-zero errno, card management opens and
                        // this activity stays.
                        if (object.getJSONArray("data") != null) {
                            JSONObject owner = object.getJSONArray("data").getJSONObject(0);
                            if (owner.has("unique")) {
                                String unique = owner.getString("unique");
                                SPUtil.put(mContext, "unique", unique);
                                SPUtil.put(mContext, "isAuthority", true);
                                SPUtil.put(mContext, "isFirstLogin", false);

                                //直接进入主页面
                                startActivity(new Intent(mContext, MainActivity.class));
                                finish();
                            } else {
                                SPUtil.put(mContext, "isAuthority", false);
                                startActivity(new Intent(mContext, CardManagementActivity.class));
                            }
                        }
                    } else {
                        SPUtil.put(mContext, "isAuthority", false);
                        startActivity(new Intent(mContext, CardManagementActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Timer and flag pair used by isFastClick; flag is true while a click may go through.
     */
    private CountDownTimer mCountDownTimer;
    private boolean flag = true; // 判断一定时间内点击没有

    /**
     * 防止快速多次点击
     */
    public boolean isFastClick() {
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    flag = true; // 定时结束后允许再次点击
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    /**
     * Called through ForgetPwdActivity_ViewBinding for the four ids listed here.
     */
    @OnClick({R.id.ll_code, R.id.iv_visible, R.id.iv_again_visible, R.id.btn_determine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_code:
                // isSMS must be set before getOpenId, because the lookup's success handler reads
                // it to choose getSMS.
                isSMS = true;
                getOpenId();
                break;
            case R.id.iv_visible:
                //密码可见
                if (isVisible) {
                    //隐藏密码
                    mIvVisible.setBackgroundResource(R.mipmap.un_visible);

                    // TYPE_TEXT_VARIATION_PASSWORD masks the characters; the other branch uses
                    // VISIBLE_PASSWORD to show them. The icon and isVisible flip together so they
                    // stay in step.
                    mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    isVisible = false;
                } else {
                    //显示密码
                    mIvVisible.setBackgroundResource(R.mipmap.visible);
                    mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    isVisible = true;
                }
                break;
            case R.id.iv_again_visible:
                //密码可见
                if (isAgainVisible) {
                    //隐藏密码
                    mIvAgainVisible.setBackgroundResource(R.mipmap.un_visible);

                    mEditAgainPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    isAgainVisible = false;
                } else {
                    //显示密码
                    mIvAgainVisible.setBackgroundResource(R.mipmap.visible);
                    mEditAgainPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    isAgainVisible = true;
                }
                break;
            case R.id.btn_determine:
                //防止快速多次点击
                if (isFastClick()) {
                    // Closes the 3-second window at once, so a second tap before isFastClick's
                    // timer ends is ignored.
                    flag = false;
                    isSMS = false;
                    getOpenId();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown so that its ticks do not update mTvCode or mLlCode after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
