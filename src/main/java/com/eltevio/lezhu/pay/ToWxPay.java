/*
 * Turns a server prepay JSON response into a WeChat PayReq and sends it through the WeChat SDK. It
 * shows a toast when the order failed, the data is malformed, WeChat is not installed or the
 * request cannot be sent.
 */
package com.eltevio.lezhu.pay;

import android.app.Activity;

import com.eltevio.lezhu.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：把后台 pay/wxpay 返回的预支付订单（errno、msg、data{appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign}）组成 PayReq 交给微信；结果由 WXPayEntryActivity 以
 * "PAY_BACK" 广播发回
 */
public class ToWxPay {

    public ToWxPay() {
    }

    public void pay(Activity activity, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing errno counts as -1, so a response without that field is treated as a
            // failure.
            if (object.optInt("errno", -1) != 0) {
                ToastUtil.showShort(activity, "下单失败：" + object.optString("msg"));
                return;
            }
            JSONObject data = object.getJSONObject("data");
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            // package defaults to Sign=WXPay when absent; every other field is required, and a
            // missing one throws into the catch below.
            req.packageValue = data.optString("package", "Sign=WXPay");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.sign = data.getString("sign");

            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            // The app is registered with the appid from the response before any request is sent.
            api.registerApp(req.appId);
            if (!api.isWXAppInstalled()) {
                ToastUtil.showShort(activity, "您尚未安装微信，请先安装！");
                return;
            }
            if (!api.sendReq(req)) {
                ToastUtil.showShort(activity, "微信支付调起失败，请稍后重试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShort(activity, "支付订单数据错误！");
        }
    }
}
