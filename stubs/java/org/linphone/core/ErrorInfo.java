// Stand-in for linphone's Java API (org.linphone.core.ErrorInfo): why a call ended.
package org.linphone.core;

public interface ErrorInfo {
    Reason getReason();
}
