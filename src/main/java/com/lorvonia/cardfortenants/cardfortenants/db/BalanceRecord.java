package com.lorvonia.cardfortenants.cardfortenants.db;

import java.io.Serializable;

/**
 * A card recharge paid for but not yet begun on the card (table resetrequestfist).
 */
public class BalanceRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phone;
    private String type;
    private String charge_id;
    private String card_no;
    private String balance;
    private String amount;
    private String code;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BalanceRecord{" + "phone=" + phone + ", " + "type=" + type + ", " + "charge_id=" + charge_id + ", " + "card_no=" + card_no + ", " + "balance=" + balance + ", " + "amount=" + amount + ", " + "code=" + code + "}";
    }
}
