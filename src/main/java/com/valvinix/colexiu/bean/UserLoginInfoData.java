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

    public void setAuthentication(AuthenticationBean authentication) {
        this.authentication = authentication;
    }

    public static class AuthenticationBean implements Serializable {
        private String access_token;
        private String token_type;
        private String refresh_token;
        private long expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }
    }
}
