package com.lorvonia.cardfortenants.cardfortenants.model;

/**
 * Replies of the recharge requests (parsed by fastjson).
 */
public class ApiModels {
    public static class ChargeResponse extends ApiResponse.ApiResult {
        private ChargeData data;

        public ChargeData getData() {
            return data;
        }

        public void setData(ChargeData data) {
            this.data = data;
        }
    }

    public static class ChargeData {
        private String charge_id;
        private int status;
        private String amount;
        private PayParams pay_params;

        public String getCharge_id() {
            return charge_id;
        }

        public void setCharge_id(String charge_id) {
            this.charge_id = charge_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public PayParams getPay_params() {
            return pay_params;
        }

        public void setPay_params(PayParams pay_params) {
            this.pay_params = pay_params;
        }
    }

    public static class PayParams {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packages;
        private String noncestr;
        private int timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    public static class OrderQueryResponse extends ApiResponse.ApiResult {
        private OrderData data;

        public OrderData getData() {
            return data;
        }

        public void setData(OrderData data) {
            this.data = data;
        }
    }

    public static class OrderData {
        private OrderInfo order_info;

        public OrderInfo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfo order_info) {
            this.order_info = order_info;
        }
    }

    public static class OrderInfo {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
