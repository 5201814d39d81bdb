// Stand-in for linphone's Java API (org.linphone.core.LinphoneCallParams): the parameters of a call.
package org.linphone.core;

public interface LinphoneCallParams {
    boolean getVideoEnabled();
}
