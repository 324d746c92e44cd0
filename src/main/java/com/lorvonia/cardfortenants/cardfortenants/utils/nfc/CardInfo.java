/*
 * A mutable value holder that a reader fills field by field through the setters. Only the issuer
 * code and the card number can be read back one by one; toString shows all six fields for logging.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

/**
 * The card's file 0x15: issuer, application type and version, card number and validity.
 */
public class CardInfo {
    private String issueCode;
    private String appType;
    private String cardNo;
    private String startDate;
    private String expiryDate;
    private String appVersion;

    public String getIssueCode() {
        return issueCode;
    }

    /**
     * The setter is named setIssuerCode, but it fills issueCode, which getIssueCode returns.
     */
    public void setIssuerCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Named setCardNumber, but it fills cardNo, which getCardNo returns.
     */
    public void setCardNumber(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null.
        return "CardInfo{issueCode=" + issueCode + ", appType=" + appType + ", cardNo=" + cardNo + ", startDate=" + startDate
                + ", expiryDate=" + expiryDate + ", appVersion=" + appVersion + "}";
    }
}
