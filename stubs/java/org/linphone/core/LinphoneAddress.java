// Stand-in for linphone's Java API (org.linphone.core.LinphoneAddress): the SIP address of the other end of a call.
package org.linphone.core;

public interface LinphoneAddress {
    String getUserName();

    String asStringUriOnly();
}
