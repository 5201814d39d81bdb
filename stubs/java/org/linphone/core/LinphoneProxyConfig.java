// Stand-in for linphone's Java API (org.linphone.core.LinphoneProxyConfig): the account a registration is for.
package org.linphone.core;

public interface LinphoneProxyConfig {
}
