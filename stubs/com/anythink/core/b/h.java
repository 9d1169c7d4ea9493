// Stand-in for the ad network's ad error: its code and message, and the platform's.
package com.anythink.core.b;

public class h {
    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMsg;

    public h(String code, String desc, String platformCode, String platformMsg) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    public String a() {
        return code;
    }

    public String b() {
        return desc;
    }

    public String c() {
        return platformCode;
    }

    public String d() {
        return platformMsg;
    }
}
