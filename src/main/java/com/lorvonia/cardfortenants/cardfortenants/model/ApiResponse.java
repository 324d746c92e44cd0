package com.lorvonia.cardfortenants.cardfortenants.model;

/**
 * The reply envelope: Retcode and Message.
 */
public class ApiResponse {
    public static class ApiResult {
        private int retcode;
        private String message;

        public int getRetcode() {
            return retcode;
        }

        public void setRetcode(int retcode) {
            this.retcode = retcode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
