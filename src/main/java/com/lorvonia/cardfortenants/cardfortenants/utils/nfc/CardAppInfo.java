package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

/**
 * The card's file 0x17. readCardStatus stores bytes 0-3 as status, 4-5 as version, 6-7 as type and
 * byte 10 as flag. In this file bytes 6-7 hold the city code and byte 10 the card type, so
 * getCityCode gives the stored type and getCardType the stored flag.
 */
public class CardAppInfo {
    /**
     * Every value is kept as the string it was set with. Nothing here parses or checks it.
     */
    private String status;
    private String version;
    private String type;
    private String flag;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Byte 10 comes in through setFlag, so the card type is read from flag.
     */
    public String getCardType() {
        return flag;
    }

    public String getCityCode() {
        return type;
    }
}
