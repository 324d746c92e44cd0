/*
 * A mutable holder filled through setters. The transaction number, random number, MAC1, algorithm
 * id and key version can be read back as strings; the old balance is stored as an int and has no
 * getter.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

/**
 * The card's reply to initialize-for-load: old balance, transaction number, random number and MAC1.
 */
public class ChargeInitResult {
    /**
     * Held as an int, unlike every other field here, which is a String.
     */
    private int oldBalance;
    private String transactionNo;
    private String randomNumber;
    private String mac1;
    private String algorithmId;
    private String keyVersion;

    public void setOldBalance(int oldBalance) {
        this.oldBalance = oldBalance;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    /**
     * The accessors use the upper-case name MAC1 for the field mac1.
     */
    public String getMAC1() {
        return mac1;
    }

    public void setMAC1(String mac1) {
        this.mac1 = mac1;
    }

    public String getAlgorithmId() {
        return algorithmId;
    }

    public void setAlgorithmId(String algorithmId) {
        this.algorithmId = algorithmId;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }
}
