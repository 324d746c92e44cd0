package com.lorvonia.cardfortenants.cardfortenants.model;

/**
 * Reply of the login request.
 */
public class LoginInfo {
    public static class LoginResponse extends ApiResponse.ApiResult {
        private LoginData data;

        public LoginData getData() {
            return data;
        }

        public void setData(LoginData data) {
            this.data = data;
        }
    }

    public static class LoginData {
        private String token;
        private String user_id;
        private String short_name;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }
}
