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
 * 小区人脸识别服务的开通：查询开通状态、免费试用、选套餐后微信支付
 * extras：community_unique、apply_unique、community_name，可选 owner_unique（管理员为住户开通）
 * 后台回复（data 部分）：
 * owners/faceService {status "1" 已开通, expire_time 秒}；setmeal/ownerTrial {trial 1 可试用}；
 * communitie/facefee [{unique, name, price}]；order/payface {out_trade_no, price}；
 * order/queryWXPayment {status "1" 已支付}
 * 开通或支付成功后以 resultCode 3 返回，调用方据此刷新
 */
public class FaceManageActivity extends BaseActivity {

    private static final int RESULT_CHANGED = 3;

    private TextView mTvFaceStatus;
    private TextView mTvNoSetmeal;
    private RadioGroup mRgSetmeal;
    private Button mBtnTrial;
    private Button mBtnPay;

    private String mOpenId = "";
    private String mCommunityUnique;
    private String mApplyUnique;
    private String mOwnerUnique;
    private String mCommunityName;
    /**
     * 当前待支付订单号
     */
    private String mOutTradeNo = "";
    private boolean isChanged = false;

    /**
     * 微信支付结果（WXPayEntryActivity 发出），errCode 0 时向后台核实订单
     */
    private BroadcastReceiver mPayBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
                View checked = mRgSetmeal.findViewById(mRgSetmeal.getCheckedRadioButtonId());
                if (checked == null) {
                    ToastUtil.showShort(mContext, "请选择套餐！");
                    return;
                }
                final String setmealUnique = (String) checked.getTag();
                AppProtocolDialog dialog = new AppProtocolDialog(mContext);
                dialog.setOnDialogClickListener(new AppProtocolDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        setmealPay(setmealUnique);
                    }
                });
                dialog.show();
            }
        });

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
        getFaceService();
        getOwnerTrial();
        getFacefee();
    }

    /**
     * errno 为 0 时返回整个回复，否则提示后台的消息
     */
    private JSONObject success(String s) {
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
     * 当前人脸识别服务的开通状态
     */
    private void getFaceService() {
        Networks.faceService(mContext, mCommunityUnique, mOwnerUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                if (object == null) {
                    return;
                }
                JSONObject data = object.optJSONObject("data");
                if (data != null && "1".equals(data.optString("status"))) {
                    String expireTime = data.optString("expire_time");
                    mTvFaceStatus.setText(TextUtils.isEmpty(expireTime) ? "人脸识别服务：已开通"
                            : "人脸识别服务：已开通，有效期至 " + DateFormatUtil.formatDate(expireTime, "yyyy-MM-dd"));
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
                mBtnTrial.setVisibility(data != null && data.optInt("trial") == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openingTrial() {
        Networks.openingTrial(mContext, mCommunityUnique, mOwnerUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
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
     * 小区的人脸识别套餐
     */
    private void getFacefee() {
        Networks.facefee(mContext, mCommunityUnique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mRgSetmeal.removeAllViews();
                JSONObject object = success(s);
                JSONArray data = object == null ? null : object.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject setmeal = data.optJSONObject(i);
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setId(View.generateViewId());
                    radioButton.setText(setmeal.optString("name") + "    ¥" + setmeal.optString("price"));
                    radioButton.setTag(setmeal.optString("unique"));
                    mRgSetmeal.addView(radioButton);
                }
                boolean empty = mRgSetmeal.getChildCount() == 0;
                mTvNoSetmeal.setVisibility(empty ? View.VISIBLE : View.GONE);
                mRgSetmeal.setVisibility(empty ? View.GONE : View.VISIBLE);
                mBtnPay.setEnabled(!empty);
            }
        });
    }

    /**
     * 选定套餐，再生成微信支付的人脸订单
     */
    private void setmealPay(String setmealUnique) {
        Networks.setmealPay(mContext, mApplyUnique, mCommunityUnique, mOpenId, mOwnerUnique, setmealUnique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (success(s) != null) {
                    payface();
                }
            }
        });
    }

    private void payface() {
        Networks.payface(mContext, mCommunityUnique, mApplyUnique, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = success(s);
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (data == null) {
                    return;
                }
                mOutTradeNo = data.optString("out_trade_no");
                Networks.getwxpay(mContext, data.optString("price"), mOutTradeNo, mCommunityName + "人脸识别服务", new CustomStringCallBack(mContext) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        new ToWxPay().pay(mContext, s);
                    }
                });
            }
        });
    }

    /**
     * 向后台核实订单是否已支付
     */
    private void queryPayment() {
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
                    getFaceService();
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
        unregisterReceiver(mPayBackReceiver);
        super.onDestroy();
    }
}
