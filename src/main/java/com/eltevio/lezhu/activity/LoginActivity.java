/*
 * Runs the login screen for a phone-number account, with login by password or by SMS code, after
 * first wiping the stored session of any earlier login. A tap on login or on the send-code control
 * goes to getOpenId, which checks the phone number and asks the server for the account's OpenId.
 * The response then goes to Login or to getSMS, depending on isSMS. A successful Login saves the
 * session fields, registers a push alias made from the OpenId, and calls getUserUnique, which
 * opens MainActivity or hands off to getProperty to pick the next screen. The fields mobile,
 * OpenId, type and isSMS are shared state between the click handlers and these asynchronous
 * callbacks.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.SPhone.SPhone;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.LoginEntity;
import com.eltevio.lezhu.entity.OpenIdEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.pay.MD5Util;
import com.eltevio.lezhu.receiver.TagAliasOperatorHelper;
import com.eltevio.lezhu.util.KeyBoardUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.PatternUtil;
import com.eltevio.lezhu.util.PermissionsUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.SPUtils;
import com.eltevio.lezhu.util.StringUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.iv_qq_login)
    ImageView mIvQqLogin;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.edit_account)
    EditText mEditAccount;
    @BindView(R.id.iv_password)
    ImageView mIvPassword;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.iv_visible)
    ImageView mIvVisible;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.password_view)
    View mPasswordView;
    @BindView(R.id.iv_why)
    ImageView mIvWhy;
    @BindView(R.id.tv_fast_login)
    TextView mTvFastLogin;
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;
    @BindView(R.id.tv_registered)
    TextView mTvRegistered;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;

    @BindView(R.id.ll_password)
    LinearLayout mLlPassword;
    @BindView(R.id.ll_verification_code)
    LinearLayout mLlVerificationCode;

    @BindView(R.id.underline_pwd)
    View mUnderlinePwd;
    @BindView(R.id.underline_code)
    View mUnderlineCode;

    @BindView(R.id.tv_pwd_login)
    TextView mTvPwdLogin;
    @BindView(R.id.tv_code_login)
    TextView mTvCodeLogin;

    @BindView(R.id.rl_password)
    RelativeLayout mRlPassword;
    @BindView(R.id.rl_code)
    RelativeLayout mRlCode;
    @BindView(R.id.edit_sms)
    EditText mEditSms;
    @BindView(R.id.iv_sms)
    ImageView mIvSms;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.loading_view)
    LoadView mLoadingView;

    private String mobile = "";
    /**
     * Set only from a successful getOpenId response; both getSMS and Login send it to the server,
     * and Login refuses to proceed while it is empty.
     */
    private String OpenId = "";
    private String pwd = "";
    /**
     * Drives the 60-second resend countdown on the send-code control; it is replaced on each
     * successful send and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @BindView(R.id.code_view)
    View mCodeView;
    @BindView(R.id.account_view)
    View mAccountView;

    private String type = "0"; // 0 密码登陆，2 短信验证码登陆
    private boolean isVisible = false;
    /**
     * Chooses which step runs after the OpenId response arrives: true sends an SMS code through
     * getSMS, and false logs in through Login.
     */
    private boolean isSMS = false;
    private LoginEntity mLoginEntity;
    private OpenIdEntity mOpenIdEntity;
    /**
     * Taken from the launching Intent and passed on unchanged to the registration and
     * forgot-password screens.
     */
    private boolean isFirst = false;
    private boolean isAuthority = false;
    public LocationClient mLocationClient = null;
    private LocationListener mLocationListener = new LocationListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The OpenId of the previous session is read before anything else, because getData later
        // overwrites the stored "OpenId" with an empty string, and delAlias needs the old value to
        // tell the server that push is off for that account.
        String openId = (String) SPUtil.get(this, "OpenId", "");
        super.onCreate(savedInstanceState);
        delAlias(openId);
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        // A colour alpha of 0 makes the status bar fully transparent over the layout.
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void getData() {
        // Entering this screen ends any existing session: the stored unique, OpenId and user-mark
        // are emptied before the user can sign in again.
        keepAdvertBitmap();
        SPUtil.put(mContext, "unique", "");
        SPUtil.put(mContext, "OpenId", "");
        SPUtil.put(mContext, "user-mark", "");
        SPhone.quit(mContext);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // The stored value is turned into a string and then parsed, so only a stored true (or
        // "true") gives true; any other value gives false.
        isAuthority = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isAuthority", false)));
        // Fills in the phone number saved by the last successful Login, so a returning user only
        // has to type the secret.
        mEditAccount.setText(String.valueOf(SPUtil.get(mContext, "mobile", "")));

        // If the network permission is off, the user is offered a jump to the system permission
        // settings, because every login step below needs the network.
        if (!PermissionsUtils.isPermissionOpen(mContext, Manifest.permission.INTERNET)) {
            PermissionsUtils.toPermissSetting(mContext, "您还没开启网络权限，是否前往权限设置页面打开权限？");
        }

    }

    private void getOpenId() {
        // Validation order is: empty, then length, then pattern. For example, a 10-digit entry
        // skips the pattern check and falls through to the length-format toast at the bottom.
        mobile = mEditAccount.getText().toString();
        // "isLogin" is set to true before any validation, so it is stored even when the number is
        // rejected.
        SPUtil.put(mContext, "isLogin", true);
        if (NetUtils.isConnected(mContext)) {
            if (mobile.equals("")) {
                ToastUtil.showShort(mContext, "请输入您的手机号码！");
            } else if (mobile.length() == 11) {
                if (!PatternUtil.isMobile(mobile)) {
                    ToastUtil.showShort(mContext, "您的手机号码格式不正确！");
                    return;
                }
                // Tags later crash reports with the phone number being used to sign in.
                CrashReport.setUserId(mobile);
                //获取OpenId
                Networks.postOpenid(mContext, mobile, new CustomStringCallBack(mContext, mLoadingView) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body that is not JSON produces no toast and no further step.
                        if (RequestUtil.isJson(s)) {
                            mOpenIdEntity = new Gson().fromJson(s, OpenIdEntity.class);
                            // Errno 0 continues only when data is present and the OpenId is
                            // non-empty; otherwise nothing is saved and no next step runs.
                            if (mOpenIdEntity.getErrno() == 0) {
                                if (mOpenIdEntity.getData() != null) {
                                    OpenId = mOpenIdEntity.getData().getOpenid();
                                    if (!OpenId.equals("")) {
                                        SPUtil.put(mContext, "OpenId", OpenId);
                                        // isSMS is read when the response arrives, not when the
                                        // request was sent.
                                        if (!isSMS) {
                                            Login();
                                        } else {
                                            getSMS();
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
            ToastUtil.showShort(mContext, "请先打开网络数据！");
        }
    }

    private void getSMS() {
        // The phone number is checked again here, because the field may have changed while the
        // OpenId request was in flight.
        SPUtil.put(mContext, "isLogin", true);
        mobile = mEditAccount.getText().toString();
        if (mobile.equals("")) {
            ToastUtil.showShort(mContext, "请输入您的手机号码！");
        } else if (mobile.length() == 11) {
            if (!PatternUtil.isMobile(mobile)) {
                ToastUtil.showShort(mContext, "您输入的手机号码格式不正确！");
                return;
            }
            // The OpenId from getOpenId identifies the account that the code is sent to.
            Networks.postValicode(mContext, OpenId, "BD_YUdlUlpHaG0", new CustomStringCallBack(mContext, mLoadingView) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("errno") == 0) {
                            ToastUtil.showShort(mContext, "短信验证码已发送到您的手机！");
                            // Any running countdown is cancelled first, so two timers never write
                            // to the same label.
                            if (timer != null) {
                                timer.cancel();
                            }
                            // The countdown runs 60 s with 1 s ticks. On each tick the remaining
                            // time is floored to whole seconds, so 59 500 ms shows "59秒后可重发", and
                            // the send-code control stays disabled until onFinish re-enables it.
                            timer = new CountDownTimer(60 * 1000, 1 * 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mTvCode.setText(millisUntilFinished / 1000 + "秒后可重发");
                                    mLlCode.setEnabled(false);
                                }


                                public void onFinish() {
                                    mTvCode.setText("重发验证码");
                                    mLlCode.setEnabled(true);
                                }
                            };
                            timer.start();

                        } else if (object.getInt("errno") == 40111) {
                            ToastUtil.showShort(mContext, "您的短信验证码发送次数已超过上限！" + object.getInt("errno"));
                        }else {
                            ToastUtil.showShort(mContext,"短信验证码发送失败！"+object.getInt("errno"));
                        }
                        // Reached only when the body parses as JSON; on a JSONException the stack
                        // trace is printed and this call is skipped.
                        mLoadingView.StopLoading();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            ToastUtil.showShort(mContext, "您输入的手机号码格式不正确！");
        }


    }

    //登陆
    private void Login() {
        SPUtil.put(mContext, "isLogin", true);
        mobile = mEditAccount.getText().toString();
        // The secret comes from the password field in mode "0" and from the SMS field in mode "2",
        // as chosen by the tabs in onViewClicked.
        pwd = mEditPassword.getText().toString();
        if (type.equals("0")) {
            pwd = mEditPassword.getText().toString();

        } else if (type.equals("2")) {
            pwd = mEditSms.getText().toString();
        }
        // Proceeds only when getOpenId has already stored an OpenId; otherwise the user sees a
        // "could not get login data" toast.
        if (!OpenId.equals("")) {
            // SMS-code branch: the checks are phone not empty, phone length 11, code not empty,
            // and code length at most 6, in that order, and each failure stops the loading view.
            if (type.equals("2")) {
                if (!mobile.equals("")) {
                    if (mobile.length() == 11) {
                        if (!pwd.equals("")) {
                            // Only an upper bound is checked, so "1234" is accepted and "1234567"
                            // is rejected.
                            if (pwd.length() <= 6) {
                                mLoadingView.StartLoading();
                                Networks.postLogin(mContext, OpenId, pwd, type, new CustomStringCallBack(mContext, mLoadingView) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        if (RequestUtil.isJson(s)) {
                                            mLoginEntity = new Gson().fromJson(s, LoginEntity.class);
                                            // Both 0 and 30202 are treated as a successful login;
                                            // for 30202 the code is appended to the success toast.
                                            if (mLoginEntity.getErrno() == 0 || mLoginEntity.getErrno() == 30202) {
                                                // In this branch nothing is stored unless the
                                                // response data carries a non-empty mark.
                                                if (mLoginEntity.getData() != null && !mLoginEntity.getData().getMark().equals("")) {
                                                    SPUtil.put(mContext, "user-mark", mLoginEntity.getData().getMark());
                                                    // Login time and expiry are stored as strings,
                                                    // whatever numeric type the entity holds.
                                                    SPUtil.put(mContext, "login-time", String.valueOf(mLoginEntity.getData().getLogin_time()));
                                                    SPUtil.put(mContext, "login-expire", String.valueOf(mLoginEntity.getData().getExpire()));
                                                    SPUtil.put(mContext, "mobile", mobile);
                                                    SPUtil.put(mContext, "isFirstLogin", false);
                                                    // The push alias is registered first; getUserUnique
                                                    // then decides which screen opens and stops the
                                                    // loading view.
                                                    setAlias(OpenId);
                                                    getUserUnique(OpenId);

                                                    if (mLoginEntity.getErrno() == 0) {
                                                        ToastUtil.showShort(mContext, "登陆成功！");
                                                    } else {
                                                        ToastUtil.showShort(mContext, "登陆成功！" + mLoginEntity.getErrno());
                                                    }

                                                }

                                            } else if (mLoginEntity.getErrno() == 30128) {
                                                ToastUtil.showShort(mContext, "验证码错误！" + mLoginEntity.getErrno());
                                                mLoadingView.StopLoading();
                                            } else if (mLoginEntity.getErrno() == 30001) {
                                                ToastUtil.showShort(mContext, "您还没注册该手机号码，请先注册！" + mLoginEntity.getErrno());
                                                mLoadingView.StopLoading();
                                            } else {
                                                ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                                mLoadingView.StopLoading();
                                            }
                                        }

                                    }
                                });

                            } else {
                                ToastUtil.showShort(mContext, "您的验证码格式不正确！");
                                mLoadingView.StopLoading();
                            }
                        } else {
                            ToastUtil.showShort(mContext, "请输入验证码！");
                            mLoadingView.StopLoading();
                        }

                    } else {
                        ToastUtil.showShort(mContext, "手机号码格式不正确！");
                        mLoadingView.StopLoading();
                    }
                } else {
                    ToastUtil.showShort(mContext, "请输入手机号码！");
                    mLoadingView.StopLoading();
                }
            } else {
                // Password branch: it has the same phone checks as the SMS branch but no length
                // limit on the password.
                if (!mobile.equals("")) {
                    if (mobile.length() == 11) {
                        if (!pwd.equals("")) {
                            mLoadingView.StartLoading();
                            Networks.postLogin(mContext, OpenId, pwd, type, new CustomStringCallBack(mContext, mLoadingView) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    if (RequestUtil.isJson(s)) {
                                        mLoginEntity = new Gson().fromJson(s, LoginEntity.class);
                                        if (mLoginEntity.getErrno() == 0 || mLoginEntity.getErrno() == 30202) {
                                            if (mLoginEntity.getData() != null) {
                                                // The whole data object is kept as JSON under "data"
                                                // so other screens can read it back. The mark is
                                                // saved only when non-empty, so an empty mark leaves
                                                // the "user-mark" value of "" set in getData.
                                                String dataJson = new Gson().toJson(mLoginEntity.getData());
                                                SPUtil.put(mContext, "data", dataJson);
                                                if (!mLoginEntity.getData().getMark().equals("")) {
                                                    SPUtil.put(mContext, "user-mark", mLoginEntity.getData().getMark());
                                                }
                                                SPUtil.put(mContext, "login-time", String.valueOf(mLoginEntity.getData().getLogin_time()));
                                                SPUtil.put(mContext, "login-expire", String.valueOf(mLoginEntity.getData().getExpire()));
                                                SPUtil.put(mContext, "mobile", mobile);
                                                // Any "password" entry left in preferences is
                                                // deleted once a password login succeeds.
                                                SPUtil.remove(mContext, "password");
                                                SPUtil.put(mContext, "isFirstLogin", false);
                                                setAlias(OpenId);
                                                getUserUnique(OpenId);

                                                if (mLoginEntity.getErrno() == 0) {
                                                    ToastUtil.showShort(mContext, "登陆成功！");
                                                } else {
                                                    ToastUtil.showShort(mContext, "登陆成功！" + mLoginEntity.getErrno());
                                                }
                                            }

                                        } else if (mLoginEntity.getErrno() == 30107) {
                                            ToastUtil.showShort(mContext, "账号或密码不正确！" + mLoginEntity.getErrno());
                                            mLoadingView.StopLoading();
                                        } else if (mLoginEntity.getErrno() == 30001) {
                                            ToastUtil.showShort(mContext, "您还没注册该手机号码，请先注册！" + mLoginEntity.getErrno());
                                            mLoadingView.StopLoading();
                                        } else {
                                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                            mLoadingView.StopLoading();
                                        }
                                    }
                                }
                            });

                        } else {
                            ToastUtil.showShort(mContext, "请输入密码！");
                            mLoadingView.StopLoading();
                        }
                    } else {
                        ToastUtil.showShort(mContext, "手机格式不正确！");
                        mLoadingView.StopLoading();
                    }
                } else {
                    ToastUtil.showShort(mContext, "请输入手机号码！");
                    mLoadingView.StopLoading();
                }
            }

        } else {
            ToastUtil.showShort(mContext, "获取登录数据失败！");
            mLoadingView.StopLoading();
        }
    }

    /**
     * 删除别名
     */
    private void delAlias(String openId) {
        // The alias lives in the SPUtils store, not in the SPUtil store used for the other session
        // keys, so it survives the clearing done in getData.
        String alias = SPUtils.getString(mContext, "alias");
        // With no stored alias there is nothing to unregister, and the server is not told either.
        if (StringUtil.isNullOrEmptyTrim(alias)) {
            return;
        }

        // The local copy is removed before the delete request is sent, so the same alias is never
        // unregistered twice.
        SPUtils.remove(mContext, "alias");

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean(TagAliasOperatorHelper.ACTION_DELETE, alias, true);
        // Each tag/alias request gets a fresh number from the shared sequence counter, incremented
        // before use.
        TagAliasOperatorHelper.getInstance().handleAction(mContext, ++TagAliasOperatorHelper.sequence, tagAliasBean);
        // Tells the server that push is now off for the account of the previous session.
        postUpdIsJpush(openId, false);
    }

    /**
     * 设置别名
     */
    private void setAlias(String openId) {
        // The alias is the lowercase MD5 digest of the OpenId, so the same account always maps to
        // the same alias. Storing it lets delAlias remove it at the next visit to this screen.
        String alias = MD5Util.MD5Encode(openId, null).toLowerCase();
        SPUtils.putString(mContext, "alias", alias);

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean(TagAliasOperatorHelper.ACTION_SET, alias, true);
        TagAliasOperatorHelper.getInstance().handleAction(mContext, ++TagAliasOperatorHelper.sequence, tagAliasBean);
        // Tells the server that push is on for this OpenId.
        postUpdIsJpush(openId, true);
    }

    private void postUpdIsJpush(String openId, boolean isJpush) {
        // A blank OpenId, for example on a first launch with nothing stored, skips the request.
        if (StringUtil.isNullOrEmptyTrim(openId)) {
            return;
        }

        // The response body is ignored.
        Networks.postUpdIsJpush(mContext, isJpush, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }
        });
    }


    private void getUserUnique(final String openId) {
        Networks.postUserUnique(mContext, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // With errno 0, the first element of the data array decides the route: having
                    // a "unique" means the user already holds authority and goes to MainActivity.
                    // A missing or empty array throws a JSONException, which is caught below, so
                    // nothing opens.
                    if (object.getInt("errno") == 0) {
                        if (object.getJSONArray("data") != null) {
                            JSONObject owner = object.getJSONArray("data").getJSONObject(0);
                            if (owner.has("unique")) {
                                String unique = owner.getString("unique");
                                SPUtil.put(mContext, "unique", unique);
                                SPUtil.put(mContext, "isAuthority", true);
                                startActivity(new Intent(mContext, MainActivity.class));
                            } else {
                                // Without a unique, or with a non-zero errno, both flags are
                                // cleared and getProperty picks the screen instead.
                                SPUtil.put(mContext, "unique", "");
                                SPUtil.put(mContext, "isAuthority", false);
                                getProperty(openId);
                            }
                        }
                    } else {
                        SPUtil.put(mContext, "unique", "");
                        SPUtil.put(mContext, "isAuthority", false);
                        getProperty(openId);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the loading view stops whether or not parsing
                // succeeded.
                mLoadingView.StopLoading();
            }
        });
    }

    private void getProperty(final String openId) {
        Networks.postCredentialProperty(mContext, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Errno 0 opens MainActivity, and 40800 opens CardManagementActivity. Any
                    // other errno opens no screen.
                    if (object.getInt("errno") == 0) {
                        startActivity(new Intent(mContext, MainActivity.class));
                    } else if (object.getInt("errno") == 40800) {
                        startActivity(new Intent(mContext, CardManagementActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint, used by onKeyDown's two-second
     * window; it starts at 0, so the first press always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressedSupport() {
        // Asks for confirmation before exiting the whole app through App.exitApp, rather than just
        // closing this screen.
        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否退出应用？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().exitApp();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    private CountDownTimer mCountDownTimer;
    /**
     * True while a login tap is allowed; onViewClicked sets it false after accepting a tap, and
     * the 3-second timer started here sets it back to true.
     */
    private boolean flag = true;

    /**
     * Returns true when the tap should be handled. For example, a tap at t=0 starts the timer and
     * is accepted, a tap at t=1 s sees flag false and is ignored, and from t=3 s taps are accepted
     * again.
     */
    public boolean isFastClick() {
        if (flag) {
            mCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }

        return flag;
    }

    @OnClick({R.id.btn_login,
            R.id.tv_registered, R.id.tv_forget_pwd, R.id.ll_code,
            R.id.iv_visible, R.id.ll_password, R.id.ll_verification_code, R.id.rl_login,
            R.id.iv_why, R.id.tv_fast_login, R.id.iv_qq_login, R.id.iv_wechat_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (isFastClick()) {
                    // isSMS is reset so the OpenId response leads to Login, not to a new SMS send.
                    isSMS = false;
                    flag = false;
                    getOpenId();
                }
                break;
            case R.id.ll_code:
                // The OpenId request is sent first, and its callback reads isSMS to choose getSMS.
                getOpenId();
                isSMS = true;
                break;
            case R.id.tv_registered:    //注册
                Intent intent = new Intent(mContext, RegisteredActivity.class);
                intent.putExtra("isFirst", isFirst);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:    //忘记密码
                Intent intent1 = new Intent(mContext, ForgetPwdActivity.class);
                intent1.putExtra("isFirst", isFirst);
                startActivity(intent1);
                break;
            case R.id.iv_visible:   //是否显示密码
                // Toggles between masked and visible text and swaps the eye icon; the text class
                // bit has to be combined with each password variation for the input type to take
                // effect.
                if (isVisible) {
                    mIvVisible.setBackgroundResource(R.mipmap.un_visible);
                    mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = false;
                } else {
                    mIvVisible.setBackgroundResource(R.mipmap.visible);
                    mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = true;
                }
                break;
            case R.id.ll_password:  //密码登陆
                mUnderlineCode.setVisibility(View.GONE);
                mUnderlinePwd.setVisibility(View.VISIBLE);
                mTvCodeLogin.setTextColor(getResources().getColor(R.color.text_color));
                mTvPwdLogin.setTextColor(getResources().getColor(R.color.text_color));
                // The login panel flips out and back in over 2 × 700 ms while the password row is
                // shown and the code row hidden; mode "0" makes Login read the password field.
                FlipAnimatorXViewShow(mLlLogin, mLlLogin, 700);
                mRlPassword.setVisibility(View.VISIBLE);
                mRlCode.setVisibility(View.GONE);
                type = "0";
                break;
            case R.id.ll_verification_code: //验证码登陆
                mUnderlineCode.setVisibility(View.VISIBLE);
                mUnderlinePwd.setVisibility(View.GONE);
                mTvCodeLogin.setTextColor(getResources().getColor(R.color.text_color));
                mTvPwdLogin.setTextColor(getResources().getColor(R.color.text_color));
                // Same flip as the password tab, but it shows the SMS row, and mode "2" makes
                // Login read the code field and apply the 6-character limit.
                FlipAnimatorXViewShow(mLlLogin, mLlLogin, 700);
                mRlPassword.setVisibility(View.GONE);
                mRlCode.setVisibility(View.VISIBLE);
                type = "2";
                break;
            case R.id.rl_login:
                // Tapping the background hides the soft keyboard.
                KeyBoardUtils.closeKeybord(mEditAccount, mContext);
                break;
        }
    }

    // view翻转动画
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long time) {

        // The old view turns edge-on (0° to 90°) over time ms. When that ends, it is hidden and
        // the new view turns in from -90° to 0° with an overshoot of tension 2, so the whole flip
        // takes 2 × time. When the same view is passed twice, it is hidden and immediately shown
        // again, so it looks like a single card turning over.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(oldView, "rotationY", 0.0F, 90.0F);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(newView, "rotationY", -90.0F, 0.0F);
        animator2.setInterpolator(new OvershootInterpolator(2.f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                oldView.setVisibility(View.GONE);

                animator2.setDuration(time).start();
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.setDuration(time).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled: if more than 2000 ms have passed since the last
        // hint, the hint is shown again and the time recorded; otherwise the app exits. Returning
        // true consumes the event in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(mContext, "再点击一次退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                App.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Explains why location access is wanted. Confirm resumes the pending permission request, and
     * refuse cancels it.
     */
    private RationaleListener positionRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(final int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(mContext)
                    .setTitle("权限提醒")
                    .setMessage("您拒绝了定位权限，可能将导致无法实现开门功能，请务必允许定位权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel();
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    };

    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown so its ticks no longer write to the views of a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
