/*
 * Maps the token refresh reply: the new access token and its type sit at the top level, and the
 * refresh token sits one level down in its own object.
 */
package com.valvinix.colexiu.bean;

/**
 * Token refresh reply: {"value":..,"tokenType":..,"refreshToken":{"value":..}}.
 */
public class UserLoginInfo {
    private String value;
    private String tokenType;
    private RefreshToken refreshToken;

    public String getValue() {
        return value;
    }

    public String getTokenType() {
        return tokenType;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    /**
     * A separate type because the reply wraps the refresh token in an object with its own value
     * field.
     */
    public static class RefreshToken {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
