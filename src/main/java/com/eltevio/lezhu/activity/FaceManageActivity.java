/*
 * Opens the community's face-recognition service, either through a free trial or by paying through
 * WeChat. Without owner_unique the screen serves the user's own application: it offers the single
 * community fee and orders through payface. With owner_unique it also loads that resident's status
 * and trial eligibility, lists the packages, and orders through setmealPay. The chain after a tap
 * runs dialog confirm → placeOrder → wxPay (stores mOutTradeNo) → ToWxPay. The PAY_BACK broadcast
 * then triggers queryPayment, which checks the stored order. Any successful change sets isChanged,
 * and finish() turns that into result 3.
 */
package com.eltevio.lezhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.dialog.AppProtocolDialog;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.pay.ToWxPay;
import com.eltevio.lezhu.util.DateFormatUtil;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区人脸识别服务的开通：免费试用，或选套餐/按服务费下单后微信支付
 * extras：community_unique、apply_unique、community_name；管理员为住户开通时另有 owner_unique，
 * 此时查询住户的开通状态与试用并按套餐（setmeal/pay）下单，否则按小区服务费为本人的申请下单（order/payface）
 * 后台回复（data 部分）：communitie/facefee {facefee, setmeal[{setmeal_unique, name, price, days}]}；
 * owners/faceService {paystatus, trial, trial_expire}；setmeal/ownerTrial {trial, days}；
 * setmeal/pay、order/payface {out_trade_no, price}；order/queryWXPayment {status "1" 已支付}
 * 开通或支付成功后以 resultCode 3 返回，调用方据此刷新
 */
public class FaceManageActivity extends BaseActivity {

    /**
     * Result code returned only when a trial or payment succeeded; otherwise the launcher receives
     * Android's default RESULT_CANCELED.
     */
    private static final int RESULT_CHANGED = 3;

    private TextView mTvFaceStatus;
    private TextView mTvNoSetmeal;
    private RadioGroup mRgSetmeal;
    private Button mBtnTrial;
    private Button mBtnPay;

    /**
     * Starts empty and is read from SPUtil in getData, before any request that sends it.
     */
    private String mOpenId = "";
    private String mCommunityUnique;
    /**
     * Empty or null owner_unique means self mode; mOwnerUnique is normalised to "" so
     * TextUtils.isEmpty is the only check needed.
     */
    private String mApplyUnique;
    private String mOwnerUnique;
    private String mCommunityName;
    /**
     * 当前待支付订单号
     */
    private String mOutTradeNo = "";
    /**
     * Set by a successful trial or payment; read only by finish().
     */
    private boolean isChanged = false;

    /**
     * 微信支付结果（WXPayEntryActivity 发出），errCode 0 时向后台核实订单
     */
    private BroadcastReceiver mPayBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1 and is reported as a failure; only 0 leads to server-side
            // verification.
            int code = intent.getIntExtra("code", -1);
            if (code == 0) {
                queryPayment();
            } else if (code == -2) {
                ToastUtil.showShort(mContext, "支付已取消");
            } else {
                ToastUtil.showShort(mContext, "支付失败！");
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_face_manage;
    }

    @Override
    protected void initView() {
        // The title text is set separately on the title view, so the toolbar is given an empty
        // title.
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.mipmap.back, "");
        ((TextView) findViewById(R.id.title)).setText("人脸识别服务");
        mTvFaceStatus = findViewById(R.id.tv_face_status);
        mTvNoSetmeal = findViewById(R.id.tv_no_setmeal);
        mRgSetmeal = findViewById(R.id.rg_setmeal);
        mBtnTrial = findViewById(R.id.btn_trial);
        mBtnPay = findViewById(R.id.btn_pay);

        mCommunityUnique = getIntent().getStringExtra("community_unique");
        mApplyUnique = getIntent().getStringExtra("apply_unique");
        mCommunityName = getIntent().getStringExtra("community_name");
        mOwnerUnique = getIntent().getStringExtra("owner_unique");
        if (mOwnerUnique == null) {
            mOwnerUnique = "";
        }
        ((TextView) findViewById(R.id.tv_community_name)).setText("小区：" + (mCommunityName == null ? "" : mCommunityName));

        mBtnTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtil decides what counts as too quick; a rejected tap does nothing.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                openingTrial();
            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // With nothing checked the id is -1 and findViewById returns null, which triggers
                // the prompt. In self mode the fee choice is pre-checked, so this mostly applies
                // to the package list.
                View checked = mRgSetmeal.findViewById(mRgSetmeal.getCheckedRadioButtonId());
                if (checked == null) {
                    ToastUtil.showShort(mContext, "请选择开通方式！");
                    return;
                }
                // The tag holds the package unique, or "" for the self-mode fee; placeOrder
                // ignores it in self mode.
                final String setmealUnique = (String) checked.getTag();
                // The order is placed only after the user confirms the protocol dialog.
                AppProtocolDialog dialog = new AppProtocolDialog(mContext);
                dialog.setOnDialogClickListener(new AppProtocolDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        placeOrder(setmealUnique);
                    }
                });
                dialog.show();
            }
        });

        // Registered here and unregistered in onDestroy, which is the matching lifecycle pair.
        // From API 33 on the receiver is marked not exported, so only broadcasts from this app
        // reach it.
        IntentFilter filter = new IntentFilter("PAY_BACK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayBackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayBackReceiver, filter);
        }
    }

    @Override
    protected void getData() {
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        getFacefee();
        // Self mode hides the status line and loads neither the status nor the trial; the trial
        // button keeps its layout visibility.
        if (TextUtils.isEmpty(mOwnerUnique)) {
            mTvFaceStatus.setVisibility(View.GONE);
        } else {
            getFaceService();
            getOwnerTrial();
        }
    }

    /**
     * errno 为 0 时返回整个回复，否则提示后台的消息
     */
    private JSONObject success(String s) {
        // A reply that cannot be parsed, or that lacks errno, ends in the catch block and returns
        // null with no toast. A non-zero errno shows "errno:msg", for example "1001:…", and also
        // returns null.
        try {
            JSONObject object = new JSONObject(s);
            if (object.getInt("errno") == 0) {
                return object;
            }
            ToastUtil.showShort(mContext, object.getInt("errno") + ":" + object.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 住户人脸识别服务的开通状态
     */
    private void getFaceService() {
        Networks.faceService(mContext, mCommunityUnique, mOwnerUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // A paid status wins over a trial, so a resident who paid during the trial shows
                // as opened.
                if ("1".equals(data.optString("paystatus"))) {
                    mTvFaceStatus.setText("人脸识别服务：已开通");
                } else if ("1".equals(data.optString("trial"))) {
                    mTvFaceStatus.setText("人脸识别服务：试用中，至 " + DateFormatUtil.formatDate(data.optString("trial_expire"), "yyyy-MM-dd"));
                } else {
                    mTvFaceStatus.setText("人脸识别服务：未开通");
                }
            }
        });
    }

    /**
     * 是否可以免费试用
     */
    private void getOwnerTrial() {
        Networks.ownerTrial(mContext, mCommunityUnique, mOwnerUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                JSONObject data = object == null ? null : object.optJSONObject("data");
                // The button appears only when trial is "1" and days > 0; for example days 7 gives
                // "免费试用7天". Any failure hides it.
                if (data != null && "1".equals(data.optString("trial")) && data.optInt("days") > 0) {
                    mBtnTrial.setText("免费试用" + data.optInt("days") + "天");
                    mBtnTrial.setVisibility(View.VISIBLE);
                } else {
                    mBtnTrial.setVisibility(View.GONE);
                }
            }
        });
    }

    private void openingTrial() {
        Networks.openingTrial(mContext, mCommunityUnique, mOwnerUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // After success the trial button is hidden and the status reloaded so the page
                // shows the trial end date.
                if (success(s) != null) {
                    ToastUtil.showShort(mContext, "试用开通成功！");
                    isChanged = true;
                    mBtnTrial.setVisibility(View.GONE);
                    getFaceService();
                }
            }
        });
    }

    /**
     * 小区的人脸识别套餐（为住户开通）或服务费（本人申请）
     */
    private void getFacefee() {
        Networks.facefee(mContext, mCommunityUnique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Cleared first so a repeated load does not append duplicate choices, and so a
                // failed reply leaves an empty list.
                mRgSetmeal.removeAllViews();
                JSONObject object = success(s);
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (data != null && TextUtils.isEmpty(mOwnerUnique)) {
                    // Self mode adds one pre-checked choice tagged "", and only when facefee is
                    // non-empty.
                    if (!TextUtils.isEmpty(data.optString("facefee"))) {
                        addChoice("人脸识别服务费    ¥" + data.optString("facefee"), "").setChecked(true);
                    }
                } else if (data != null) {
                    JSONArray setmeals = data.optJSONArray("setmeal");
                    for (int i = 0; setmeals != null && i < setmeals.length(); i++) {
                        JSONObject setmeal = setmeals.optJSONObject(i);
                        // For example name "A", days "30", price "10" shows "A（30天）    ¥10",
                        // tagged with that package's setmeal_unique.
                        addChoice(setmeal.optString("name") + "（" + setmeal.optString("days") + "天）    ¥"
                                + setmeal.optString("price"), setmeal.optString("setmeal_unique"));
                    }
                }
                // With no choices the empty-state text replaces the group and the pay button is
                // disabled.
                boolean empty = mRgSetmeal.getChildCount() == 0;
                mTvNoSetmeal.setVisibility(empty ? View.VISIBLE : View.GONE);
                mRgSetmeal.setVisibility(empty ? View.GONE : View.VISIBLE);
                mBtnPay.setEnabled(!empty);
            }
        });
    }

    private RadioButton addChoice(String text, String unique) {
        RadioButton radioButton = new RadioButton(mContext);
        // A generated unique id lets the RadioGroup track the checked button and lets the pay
        // click find it again.
        radioButton.setId(View.generateViewId());
        radioButton.setText(text);
        radioButton.setTag(unique);
        mRgSetmeal.addView(radioButton);
        return radioButton;
    }

    /**
     * 下单：为住户按所选套餐，为本人申请按服务费
     */
    private void placeOrder(String setmealUnique) {
        CustomStringCallBack callBack = new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                JSONObject order = object == null ? null : object.optJSONObject("data");
                if (order != null) {
                    wxPay(order);
                }
            }
        };
        if (TextUtils.isEmpty(mOwnerUnique)) {
            // Self mode sends the application unique but no package.
            Networks.payface(mContext, mCommunityUnique, mApplyUnique, mOpenId, callBack);
        } else {
            // Note the argument order, with the apply unique before the community unique, when
            // editing this call.
            Networks.setmealPay(mContext, mApplyUnique, mCommunityUnique, mOpenId, mOwnerUnique, setmealUnique, callBack);
        }
    }

    private void wxPay(JSONObject order) {
        // Saved before requesting the WeChat parameters, so the later broadcast can verify this
        // exact order.
        mOutTradeNo = order.optString("out_trade_no");
        Networks.getwxpay(mContext, order.optString("price"), mOutTradeNo, mCommunityName + "人脸识别服务", new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The raw reply of getwxpay is passed as-is to ToWxPay to start the payment.
                new ToWxPay().pay(mContext, s);
            }
        });
    }

    /**
     * 向后台核实订单是否已支付
     */
    private void queryPayment() {
        // Stays empty until an order has been placed, so a pay-result broadcast without an order
        // is ignored.
        if (TextUtils.isEmpty(mOutTradeNo)) {
            return;
        }
        Networks.queryWXPayment(mContext, mOutTradeNo, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (data != null && "1".equals(data.optString("status"))) {
                    ToastUtil.showShort(mContext, "支付成功，人脸识别服务已开通！");
                    isChanged = true;
                    // The status line exists only in owner mode, so only that mode reloads it.
                    if (!TextUtils.isEmpty(mOwnerUnique)) {
                        getFaceService();
                    }
                } else if (object != null) {
                    ToastUtil.showShort(mContext, "订单尚未支付！");
                }
            }
        });
    }

    @Override
    public void finish() {
        if (isChanged) {
            setResult(RESULT_CHANGED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        unregisterReceiver(mPayBackReceiver);
        super.onDestroy();
    }
}
