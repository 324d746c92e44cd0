package com.lorvonia.cardfortenants.cardfortenants.model;

/**
 * One received payment.
 */
public class MingxiItem {
    private String amount;
    private String original_amount;
    private String rate;
    private String trans_id;
    private String mer_order_id;
    private String created;
    private String status;
    private String card_no;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getMer_order_id() {
        return mer_order_id;
    }

    public void setMer_order_id(String mer_order_id) {
        this.mer_order_id = mer_order_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
