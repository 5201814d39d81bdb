/*
 * Shows a temporary door password for one device and lets the user share or copy it. getData reads
 * the community, building and device names and deviceId from the intent, shows the name, and
 * requests the password through Networks.deviceVisit using the stored OpenId. When errno is 0, the
 * password fills temporary_pwd and mTvPassword. onViewClicked builds one text from communityName,
 * device_name and temporary_pwd, then either sends it as a text message through IWXAPI or places
 * it on the clipboard. The isShare and isCopy flags, each reset by a 3-second CountDownTimer,
 * throttle the two buttons separately.
 */
package com.eltevio.lezhu.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TemporaryVisitorActivity extends BaseActivity {

  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_name)
  TextView mTvName;
  @BindView(R.id.tv_password)
  TextView mTvPassword;
  @BindView(R.id.btn_share)
  Button mBtnShare;
  @BindView(R.id.btn_copy)
  Button mBtnCopy;
  private CountDownTimer mShareCountDownTimer;
  private CountDownTimer mCopyCountDownTimer;
  private static final String APP_ID = "YOUR_WECHAT_APP_ID";
  private IWXAPI api;
  private String communityName = "";
  private String buildName = "";
  private String device_name = "";
  private String temporary_pwd = "";
  private String deviceId = "";
  /**
   * True means a share click is accepted; onViewClicked sets it false, and the timer's onFinish
   * sets it true again.
   */
  private boolean isShare = true;
  private boolean isCopy = true;

  @Override
  protected int getLayout() {
    return R.layout.activity_temporary_visitor;
  }

  @Override
  protected void initView() {
    setToolBar(mToolbar, R.mipmap.back, "");
    mTitle.setText("临时访客");
    // The client is created with signature checking on and registered with APP_ID before any
    // sendReq.
    api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
    api.registerApp(APP_ID);
  }

  @Override
  protected void getData() {

    Intent intent = getIntent();
    communityName = intent.getStringExtra("community_name");
    buildName = intent.getStringExtra("build_name");
    device_name = intent.getStringExtra("device_name");
    deviceId = intent.getStringExtra("deviceId");
    // getStringExtra returns null for an absent extra, and string concatenation then renders it as
    // "null".
    mTvName.setText(communityName + buildName + "-" + device_name);
    String openId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
    Networks.deviceVisit(mContext, openId, deviceId, new CustomStringCallBack(mContext) {
      @Override
      public void onSuccess(String s, Call call, Response response) {
        // super.onSuccess runs before the isRuning check, so it executes even when the views are
        // not updated.
        super.onSuccess(s, call, response);
        if (!isRuning()) {
          return;
        }
        JSONObject object = null;
        try {
          object = new JSONObject(s);
          // getInt, getJSONObject and getString throw JSONException for missing keys; the catch
          // below only prints the stack trace, so no toast appears.
          int status = object.getInt("errno");
          if (status == 0) {
            JSONObject objData = object.getJSONObject("data");
            temporary_pwd = objData.getString("password");
            // An empty password leaves the text view unchanged, but temporary_pwd still becomes
            // empty and the share and copy text use it.
            if (!TextUtils.isEmpty(temporary_pwd)) {
              mTvPassword.setText("" + temporary_pwd);
            }
          } else if (status == 30203) {
            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + object.getInt("errno"));
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
          } else {
            if (TextUtils.isEmpty(object.getString("msg"))) {
              ToastUtil.showShort(mContext, "未知错误：" + object.getInt("errno"));
            } else {
              ToastUtil.showShort(mContext,
                  object.getInt("errno") + ":" + object.getString("msg"));
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 分享后3秒内不可再次分享
   */
  public boolean isShareClick() {
    // If allowed, it starts a 3000 ms timer (the 1000 ms ticks do nothing) and returns true;
    // otherwise it returns false and starts no timer. For example, a click at 0 s passes and the
    // flag is set false, a click at 1 s is rejected, and at 3 s onFinish allows clicks again.
    if (isShare) {
      mShareCountDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
          mShareCountDownTimer.cancel();
          isShare = true;
        }
      };
      mShareCountDownTimer.start();
    }

    return isShare;
  }

  /**
   * 复制后3秒内不可再次复制
   */
  public boolean isCopyClick() {
    if (isCopy) {
      // Same 3-second throttle as isShareClick, applied to isCopy.
      mCopyCountDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
          mCopyCountDownTimer.cancel();
          isCopy = true;
        }
      };
      mCopyCountDownTimer.start();
    }

    return isCopy;
  }

  @OnClick({ R.id.btn_share, R.id.btn_copy })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_share:
        // isShare is set false even when the network is off or the app is missing, so those toasts
        // also lock the button for 3 seconds.
        if (isShareClick()) {
          if (NetUtils.isConnected(mContext)) {
            if (api.isWXAppInstalled()) {
              String text =
                  communityName + "-" + device_name + "\n临时密码：" + temporary_pwd + "\n请在门禁设备上输入进行开门";
              WXTextObject textObject = new WXTextObject();
              textObject.text = text;
              WXMediaMessage msg = new WXMediaMessage();
              msg.mediaObject = textObject;
              msg.description = text;
              SendMessageToWX.Req req = new SendMessageToWX.Req();
              req.transaction = buildTransaction("text");
              req.message = msg;
              // WXSceneSession targets a chat session rather than another scene.
              req.scene = SendMessageToWX.Req.WXSceneSession;
              api.sendReq(req);
            } else {
              ToastUtil.showShort(mContext, "您尚未安装微信，请先安装！");
            }
          } else {
            ToastUtil.showShort(mContext, "请先打开网络数据！");
          }
          isShare = false;
        }
        break;
      case R.id.btn_copy:
        if (isCopyClick()) {
          String text =
              communityName + "-" + device_name + "\n临时密码：" + temporary_pwd + "\n请在门禁设备上输入进行开门";
          ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          // The clipboard holds the same text that sharing would send, including an empty password
          // if none was received.
          cm.setText(text);
          ToastUtil.showShort(mContext, "临时密码已复制");
          isCopy = false;
        }
        break;
    }
  }

  /**
   * Returns the type followed by the current milliseconds, giving each request its own transaction
   * id: "text" at 1000 ms gives "text1000", and a null type gives just "1000".
   */
  private String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis())
        : type + System.currentTimeMillis();
  }
}
