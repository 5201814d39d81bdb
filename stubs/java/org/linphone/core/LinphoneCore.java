// Stand-in for linphone's Java API (org.linphone.core.LinphoneCore): the SIP core; com.sipphone.sdk.SipCoreManager holds the one instance.
package org.linphone.core;

public interface LinphoneCore {
    LinphoneCall[] getCalls();

    int getCallsNb();

    LinphoneCall getCurrentCall();

    void addListener(LinphoneCoreListener listener);

    void removeListener(LinphoneCoreListener listener);

    void setDeviceRotation(int rotation);

    int updateCall(LinphoneCall call, LinphoneCallParams params);

    void acceptCall(LinphoneCall call);

    void terminateCall(LinphoneCall call);

    /** The stand-in registers nothing, so it reports no registration state. */
    final class RegistrationState {
        private RegistrationState() {
        }
    }
}
