/*
 * Holds one request-stage card reset record as strings. Its field names match the resetrequest
 * columns in OfflineDbHelper, so a record can be moved to and from ContentValues by name. It
 * shares eleven fields with ResetCommit and adds card_random and mac1. It is Serializable, so a
 * record can be passed whole between components. No value is validated.
 */
package com.lorvonia.cardfortenants.cardfortenants.db;

import java.io.Serializable;

/**
 * A mutable bean with plain accessors; nothing here checks that the fields agree with one another
 * or are non-null.
 */
public class ResetRequest implements Serializable{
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
     * Kept as text, so nothing here rounds or reformats the balance.
     */
    private String card_balance;
    private String card_deal_no;//卡交易序列号
    private String key_ver;//密钥版本号
    private String alg;//加密算法
    private String card_random;//卡片伪随机序列
    private String mac1;//MAC1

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

    public String getKey_ver() {
        return key_ver;
    }

    public void setKey_ver(String key_ver) {
        this.key_ver = key_ver;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getCard_random() {
        return card_random;
    }

    public void setCard_random(String card_random) {
        this.card_random = card_random;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }


    @Override
    public String toString() {
        // The log label is PayBeanTest rather than the class name. A null field prints as 'null'
        // inside the quotes.
        return "PayBeanTest{" +
                "phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                ", charge_id='" + charge_id + '\'' +
                ", card_no='" + card_no + '\'' +
                ", card_type='" + card_type + '\'' +
                ", issue_code='" + issue_code + '\'' +
                ", city_code='" + city_code + '\'' +
                ", card_balance='" + card_balance + '\'' +
                ", card_deal_no='" + card_deal_no + '\'' +
                ", key_ver='" + key_ver + '\'' +
                ", alg='" + alg + '\'' +
                ", card_random='" + card_random + '\'' +
                ", mac1='" + mac1 + '\'' +
                '}';
    }

}
