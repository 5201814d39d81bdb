/*
 * Handles an incoming door-station call by finding the call still in the IncomingReceived state,
 * showing its caller and offering accept or decline. Accepting answers through the SIP core and
 * opens CallActivity with the call's video setting. Declining terminates the call. The page closes
 * after either choice, and also when the listener sees the call end or fail.
 */
package com.eltevio.lezhu.SPhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.ToastUtil;
import com.sipphone.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 门口机来电：显示呼叫方，接听后进入通话页，或挂断
 */
public class CallIncomingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to CallActivity.in when the answered call is handed over.
     */
    private static final int CALL_ACTIVITY = 19;

    private TextView mTvCaller;
    private LinphoneCall mCall;

    /**
     * Can be started from a service or the application context; FLAG_ACTIVITY_NEW_TASK is added
     * only then, because Android requires it when the starter is not an Activity.
     */
    public static void in(Context context) {
        Intent intent = new Intent(context, CallIncomingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            // 对方挂断或呼叫出错时关闭来电页
            if (call == mCall && (state == LinphoneCall.State.CallEnd
                    || state == LinphoneCall.State.CallReleased || state == LinphoneCall.State.Error)) {
                finish();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_call_incoming;
    }

    @Override
    protected void initView() {
        mTvCaller = findViewById(R.id.tv_caller);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        findViewById(R.id.btn_decline).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Takes the first call whose state is IncomingReceived; calls that are already answered or
        // outgoing are skipped.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            for (LinphoneCall call : lc.getCalls()) {
                if (call.getState() == LinphoneCall.State.IncomingReceived) {
                    mCall = call;
                    break;
                }
            }
        }
        if (mCall == null) {
            LogUtils.e("CallIncomingActivity: 没有来电");
            finish();
            return;
        }
        // lc is non-null here because mCall can only have been set inside the lc != null branch.
        lc.addListener(mListener);
        mTvCaller.setText(mCall.getRemoteAddress().getUserName());
    }

    @Override
    public void onClick(View v) {
        // With no core or no call there is nothing to answer or reject, so the page just closes.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null || mCall == null) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_accept:
                try {
                    // The call is accepted before CallActivity opens, so its current params
                    // already reflect the answered media and give the video flag. If accepting or
                    // reading the params throws, a toast is shown instead.
                    lc.acceptCall(mCall);
                    CallActivity.in(this, mCall.getCurrentParamsCopy().getVideoEnabled(), CALL_ACTIVITY);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "接听失败！");
                }
                // Closes on both success and failure; after a successful accept, CallActivity
                // takes over the call display.
                finish();
                break;
            case R.id.btn_decline:
                // Declining ends the call through the core; the listener may then also see
                // CallEnd, and a second finish() call does no harm.
                lc.terminateCall(mCall);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so the core keeps no reference to this destroyed page.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onDestroy();
    }
}
