package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

/**
 * One transaction record of the card's file 0x18.
 */
public class TradeRecord {
    private String money;
    private String tradeType;
    private String exchangeHour;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /** The transaction type code (hex) in words: 02 a load, 06 a purchase, 09 a composite purchase. */
    public String getTradeType() {
        // A null type throws here, because a string switch hashes its value. Unknown codes are
        // returned unchanged.
        switch (tradeType) {
            case "02":
                return "充值";
            case "06":
                return "消费";
            case "09":
                return "复合消费";
            default:
                return tradeType;
        }
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    /** The record's time (BCD yyyyMMddHHmmss) as "yyyy-MM-dd HH:mm:ss". */
    public String getExchangeDateTime() {
        String t = exchangeHour;
        // This needs at least 14 characters or substring throws. The digits split 4-2-2 then
        // 2-2-2, and anything past 14 is dropped.
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
    }

    public void setExchangeHour(String exchangeHour) {
        this.exchangeHour = exchangeHour;
    }

    @Override
    public String toString() {
        // Prints the raw codes, not the words from getTradeType.
        return "TradeRecord{money=" + money + ", tradeType=" + tradeType + ", exchangeHour=" + exchangeHour + "}";
    }
}
