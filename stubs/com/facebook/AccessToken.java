// Stand-in for the Facebook SDK's com.facebook.AccessToken (sign-in service): a test signs in by setting the current token.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;
    private final String token;
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        // applicationId is dropped here; the SDK's token keeps it for getApplicationId.
        this.token = accessToken;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
