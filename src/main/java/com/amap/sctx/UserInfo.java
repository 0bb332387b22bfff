package com.amap.sctx;

/**
 * The user a route-sharing session belongs to.
 */
public class UserInfo {
    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
