// Stand-in for the intercom SIP SDK (com.sipphone.sdk.SipCoreManager): holds the one SIP core while SipService runs.
//
// Host entry: SipCoreManager.ring(fromUserName) makes the intercom device named fromUserName call in
// (SipService must be running). The call is created in State.IncomingReceived; the listeners added to
// the core hear callState(..., IncomingReceived, ...) and the activity set by
// SipService.setActivityToLaunchOnIncomingReceived, if any, is started.
// acceptCall moves the call to Connected then StreamsRunning; terminateCall ends it (CallEnd, then
// CallReleased; it has left getCalls() by then). The state changes at once; the listeners hear each
// change, in order, through the main looper.
package com.sipphone.sdk;

import android.os.Handler;
import android.os.Looper;

import org.linphone.core.ErrorInfo;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.Reason;

import java.util.ArrayList;
import java.util.List;

public class SipCoreManager {
    private static volatile Core core;

    static void create() {
        core = new Core();
    }

    static void destroy() {
        core = null;
    }

    public static boolean isInstanciated() {
        return core != null;
    }

    public static LinphoneCore getLc() {
        Core lc = core;
        if (lc == null) {
            throw new IllegalStateException("SipCoreManager not instantiated yet");
        }
        return lc;
    }

    public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return core;
    }

    public static LinphoneCall ring(String fromUserName) {
        Core lc = core;
        if (lc == null) {
            throw new IllegalStateException("SipService is not running");
        }
        Call call = new Call(fromUserName);
        lc.calls.add(call);
        lc.change(call, LinphoneCall.State.IncomingReceived, "Incoming call from " + fromUserName);
        lc.handler.post(new Runnable() {
            @Override
            public void run() {
                SipService service = SipService.running();
                if (service != null) {
                    service.launchOnIncomingReceived();
                }
            }
        });
        return call;
    }

    private static final class Core implements LinphoneCore {
        final Handler handler = new Handler(Looper.getMainLooper());
        final List<LinphoneCoreListener> listeners = new ArrayList<>();
        final List<Call> calls = new ArrayList<>();
        int rotation;

        void change(final Call call, final LinphoneCall.State state, final String message) {
            call.state = state;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (LinphoneCoreListener listener : new ArrayList<>(listeners)) {
                        listener.callState(Core.this, call, state, message);
                    }
                }
            });
        }

        @Override
        public LinphoneCall[] getCalls() {
            return calls.toArray(new LinphoneCall[0]);
        }

        @Override
        public int getCallsNb() {
            return calls.size();
        }

        @Override
        public LinphoneCall getCurrentCall() {
            for (Call call : calls) {
                if (call.state == LinphoneCall.State.Connected || call.state == LinphoneCall.State.StreamsRunning) {
                    return call;
                }
            }
            return null;
        }

        @Override
        public void addListener(LinphoneCoreListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(LinphoneCoreListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void setDeviceRotation(int rotation) {
            // Only stores the value. Linphone uses the device rotation to orient the captured
            // video.
            this.rotation = rotation;
        }

        /** There is no media to renegotiate: an update of a live call succeeds. */
        @Override
        public int updateCall(LinphoneCall call, LinphoneCallParams params) {
            return calls.contains(call) ? 0 : -1;
        }

        @Override
        public void acceptCall(LinphoneCall call) {
            if (!calls.contains(call) || call.getState() != LinphoneCall.State.IncomingReceived) {
                return;
            }
            change((Call) call, LinphoneCall.State.Connected, "Connected");
            change((Call) call, LinphoneCall.State.StreamsRunning, "Streams running");
        }

        @Override
        public void terminateCall(LinphoneCall call) {
            if (!calls.remove(call)) {
                return;
            }
            change((Call) call, LinphoneCall.State.CallEnd, "Call terminated");
            change((Call) call, LinphoneCall.State.CallReleased, "Call released");
        }
    }

    private static final class Call implements LinphoneCall, LinphoneAddress, LinphoneCallParams, ErrorInfo {
        private final String userName;
        volatile State state;

        Call(String userName) {
            this.userName = userName;
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public LinphoneAddress getRemoteAddress() {
            return this;
        }

        @Override
        public String getUserName() {
            return userName;
        }

        @Override
        public String asStringUriOnly() {
            return "sip:" + userName + "@intercom";
        }

        /** Intercom devices call with video. */
        @Override
        public LinphoneCallParams getCurrentParamsCopy() {
            return this;
        }

        @Override
        public boolean getVideoEnabled() {
            return true;
        }

        @Override
        public boolean cameraEnabled() {
            return false;
        }

        @Override
        public ErrorInfo getErrorInfo() {
            return this;
        }

        @Override
        public Reason getReason() {
            // Always Reason.None, even after the call has ended. Linphone reports the actual
            // reason a call ended or failed.
            return Reason.None;
        }
    }
}
