// Stand-in for the Play billing client's result: a response code and a debug message.
package com.android.billingclient.api;

public class h {
    private final int responseCode;
    private final String debugMessage;

    public h(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String b() {
        return debugMessage;
    }
}
