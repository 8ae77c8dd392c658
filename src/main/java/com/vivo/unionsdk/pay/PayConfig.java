package com.vivo.unionsdk.pay;

/** The account a web pay page is opened for: user id, open id and token (or an order's numbers from a cookie). */
public class PayConfig {
    private final String userId;
    private final String openId;
    private final String authToken;

    public PayConfig(String userId, String openId, String authToken) {
        this.userId = userId;
        this.openId = openId;
        this.authToken = authToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
