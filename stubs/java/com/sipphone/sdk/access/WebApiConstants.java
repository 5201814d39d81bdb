// Stand-in for the intercom SIP SDK (com.sipphone.sdk.access.WebApiConstants): where the intercom server is; the stand-in reaches no server.
package com.sipphone.sdk.access;

public class WebApiConstants {
    private static String httpServer;

    public static void setHttpServer(String server) {
        httpServer = server;
    }
}
