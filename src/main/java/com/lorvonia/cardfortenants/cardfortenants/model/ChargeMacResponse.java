package com.lorvonia.cardfortenants.cardfortenants.model;

/**
 * Reply of the card recharge MAC and report requests.
 */
public class ChargeMacResponse extends ApiResponse.ApiResult {
    private MacData data;

    public MacData getData() {
        return data;
    }

    public void setData(MacData data) {
        this.data = data;
    }

    public static class MacData {
        private String mac2;
        private String trans_date_time;
        private int term_trans_no;

        public String getMac2() {
            return mac2;
        }

        public void setMac2(String mac2) {
            this.mac2 = mac2;
        }

        public String getTrans_date_time() {
            return trans_date_time;
        }

        public void setTrans_date_time(String trans_date_time) {
            this.trans_date_time = trans_date_time;
        }

        public int getTerm_trans_no() {
            return term_trans_no;
        }

        public void setTerm_trans_no(int term_trans_no) {
            this.term_trans_no = term_trans_no;
        }
    }
}
