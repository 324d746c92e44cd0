/*
 * Holds one commit-stage card reset record as plain strings, with field names that match the
 * resetcommit columns created by OfflineDbHelper, so values can be mapped by name. It shares its
 * first eleven fields with ResetRequest. In place of card_random and mac1 it carries tac,
 * write_card_status, term_trans_no and trans_date_time. It is Serializable, so a whole record can
 * be put in an Intent or Bundle extra. No field is checked or converted here, and null is accepted
 * everywhere.
 */
package com.lorvonia.cardfortenants.cardfortenants.db;

import java.io.Serializable;

/**
 * A mutable bean: each field has a plain getter and setter, and no setter validates or trims its
 * value.
 */
public class ResetCommit implements Serializable{
    private String phone;//手机号
    private String type;//交易类型
    private String charge_id;//充值单号
    private String card_no;//卡号
    private String card_type;//卡类型
    /**
     * Stored as given in the issue_code column.
     */
    private String issue_code;
    private String city_code;//地市代码
    /**
     * Kept as text like every other field; nothing here parses it as a number, so its format is
     * whatever the caller supplies.
     */
    private String card_balance;
    /**
     * Held alongside term_trans_no, so one record carries both the card-side and terminal-side
     * sequence numbers.
     */
    private String card_deal_no;//卡交易序列号
    private String key_ver;//密钥版本号
    private String alg;//加密算法
    private String tac;//TAC
    private String write_card_status;//写卡状态标志
    private String term_trans_no;//终端交易序列号
    private String trans_date_time;//交易时间

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getIssue_code() {
        return issue_code;
    }

    public void setIssue_code(String issue_code) {
        this.issue_code = issue_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getKey_ver() {
        return key_ver;
    }

    public void setKey_ver(String key_ver) {
        this.key_ver = key_ver;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getWrite_card_status() {
        return write_card_status;
    }

    public void setWrite_card_status(String write_card_status) {
        this.write_card_status = write_card_status;
    }

    public String getTerm_trans_no() {
        return term_trans_no;
    }

    public void setTerm_trans_no(String term_trans_no) {
        this.term_trans_no = term_trans_no;
    }

    public String getTrans_date_time() {
        return trans_date_time;
    }

    public void setTrans_date_time(String trans_date_time) {
        this.trans_date_time = trans_date_time;
    }

    public String getCard_balance() {
        return card_balance;
    }

    public void setCard_balance(String card_balance) {
        this.card_balance = card_balance;
    }

    public String getCard_deal_no() {
        return card_deal_no;
    }

    public void setCard_deal_no(String card_deal_no) {
        this.card_deal_no = card_deal_no;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    @Override
    public String toString() {
        // The log label is PaybeanCommit, not the class name, so log searches need that label.
        // Fields print in a different order from their declarations, and a null field prints as
        // 'null' inside the quotes.
        return "PaybeanCommit{" +
                "phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                ", card_balance='" + card_balance + '\'' +
                ", charge_id='" + charge_id + '\'' +
                ", card_no='" + card_no + '\'' +
                ", card_type='" + card_type + '\'' +
                ", issue_code='" + issue_code + '\'' +
                ", city_code='" + city_code + '\'' +
                ", key_ver='" + key_ver + '\'' +
                ", tac='" + tac + '\'' +
                ", write_card_status='" + write_card_status + '\'' +
                ", term_trans_no='" + term_trans_no + '\'' +
                ", trans_date_time='" + trans_date_time + '\'' +
                ", card_deal_no='" + card_deal_no + '\'' +
                ", alg='" + alg + '\'' +
                '}';
    }
}
