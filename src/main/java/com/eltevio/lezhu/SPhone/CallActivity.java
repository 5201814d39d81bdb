/*
 * Shows an ongoing door-station call with its type, the remote user name and a running timer, and
 * closes when that call ends or when the user hangs up. The video flag arrives from the launching
 * screen through in(). getData picks the call from the SIP core, and only then registers
 * mListener. mListener and the hang-up button both act on that same mCall.
 */
package com.eltevio.lezhu.SPhone;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.sipphone.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 与门口机通话中：显示通话类型、对方与时长，可挂断；通话结束时关闭
 */
public class CallActivity extends BaseActivity {

    /**
     * The call this screen follows, chosen in getData; the listener matches events against it by
     * reference, so events for other calls are ignored.
     */
    private LinphoneCall mCall;
    private Chronometer mChCallTime;

    /**
     * The "VideoEnabled" extra only selects the label in initView; when it is missing,
     * getBooleanExtra falls back to false and the screen shows the voice-call text.
     */
    public static void in(Activity activity, boolean isVideo, int requestCode) {
        Intent intent = new Intent(activity, CallActivity.class);
        intent.putExtra("VideoEnabled", isVideo);
        activity.startActivityForResult(intent, requestCode);
    }

    private LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            // End, release and error all close the page, so whichever of them arrives first for
            // this call dismisses it.
            if (call == mCall && (state == LinphoneCall.State.CallEnd
                    || state == LinphoneCall.State.CallReleased || state == LinphoneCall.State.Error)) {
                finish();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_call;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_call_type)).setText(
                getIntent().getBooleanExtra("VideoEnabled", false) ? "视频通话中" : "语音通话中");
        mChCallTime = findViewById(R.id.ch_call_time);
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The core may already be gone; hanging up is skipped in that case but the page
                // still closes.
                LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null && mCall != null) {
                    lc.terminateCall(mCall);
                }
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        // Prefers the core's current call and falls back to the first entry of getCalls(); with no
        // core or no calls mCall stays null and the page closes at once.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            mCall = lc.getCurrentCall();
            if (mCall == null && lc.getCalls().length > 0) {
                mCall = lc.getCalls()[0];
            }
        }
        if (mCall == null) {
            finish();
            return;
        }
        // Reached only with a non-null mCall, which implies lc was non-null, so the listener is
        // attached only when there is a call to watch.
        lc.addListener(mListener);
        ((TextView) findViewById(R.id.tv_caller)).setText(mCall.getRemoteAddress().getUserName());
        // The base is the moment the page opens, so the timer counts from then rather than from
        // when the call was answered.
        mChCallTime.setBase(SystemClock.elapsedRealtime());
        mChCallTime.start();
    }

    @Override
    protected void onDestroy() {
        mChCallTime.stop();
        // Removing the listener stops the core from calling finish() on an activity that is
        // already destroyed.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onDestroy();
    }
}
