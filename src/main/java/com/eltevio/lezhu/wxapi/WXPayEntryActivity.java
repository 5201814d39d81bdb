/*
 * Receives WeChat SDK callbacks after a payment: initView passes the launching intent to the SDK,
 * which routes a result to onResp. onResp writes the result into the text view, broadcasts its
 * error code within this app, then closes the screen without animation.
 */
package com.eltevio.lezhu.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.util.LogUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    TextView textView;

    @Override
    protected int getLayout() {
        return R.layout.activity_wxpay_callback;
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.tv_wxpay_call_back);
        textView.setText("支付结果：");

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // textView is assigned first because onResp appends to it.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void getData() {

    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e("wxpay111111111", "1111");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("wxpay111111111", "22222");
        // Appending keeps the label set in initView in front of the result.
        textView.append(baseResp.getType() + "******" + baseResp.errCode + "*****" + baseResp.errStr);
        // 判断消息类型：5 为微信支付结果
        if (baseResp.getType() == 5) {
            textView.append(baseResp.getType() + "****");
        }
        Intent intent = new Intent("PAY_BACK");
        // Limiting the broadcast to this app's package keeps other apps from receiving it;
        // receivers read the error code under the extra key code.
        intent.setPackage(getPackageName());
        intent.putExtra("code", baseResp.errCode);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }
}
