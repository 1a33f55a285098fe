package com.valvinix.colexiu.bean;

import java.io.Serializable;

/**
 * The reply of password and SMS login. Serializable because the SMS login hands it on to the
 * set-password screen in an Intent.
 */
public class UserLoginInfoData implements Serializable {
    private AuthenticationBean authentication;

    public AuthenticationBean getAuthentication() {
        return authentication;
    }

    public static class AuthenticationBean implements Serializable {
        private String access_token;
        private String token_type;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }
}
