// Stand-in for the intercom SIP SDK (com.sipphone.sdk.access.WebReponse): the intercom server's answer.
package com.sipphone.sdk.access;

public class WebReponse {
    private final int statusCode;

    WebReponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
