/*
 * Gives each payment method a fixed integer code from 0 to 5, read back through Value().
 */
package com.lorvonia.cardfortenants.cardfortenants.enums;

public enum PayType {
    Cash(0), Balance(1), Voucher(2), WechatPay(3), Card(4), Exchange(5);
    private final int payType;

    private PayType(final int val) {
        payType = val;
    }

    public int Value() {
        return payType;
    }
}
