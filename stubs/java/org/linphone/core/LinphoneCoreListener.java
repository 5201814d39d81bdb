// Stand-in for linphone's Java API (org.linphone.core.LinphoneCoreListener): hears the core's registration and call states.
package org.linphone.core;

public interface LinphoneCoreListener {
    void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message);

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
