/*
 * Sends command APDUs to a contactless card over an Android IsoDep link and turns the replies into
 * card details, balance, load-initialisation data, write results and transaction records. Every
 * exchange goes through transceive. Every parser first checks the trailing two-byte status word
 * through isSuccess or ApduResponse, so a failed exchange gives null, an empty list or a zero
 * balance. The IsoDep must be connected before any command. The class itself enforces no order
 * between selecting and the later read, load and write commands.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.tech.IsoDep;

import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps fixed command byte arrays as fields and builds the load, write and guard commands as hex
 * strings at call time; apart from the IsoDep, no state carries over between calls.
 */
@SuppressLint("NewApi")
public class NfcCardReader extends CardChannel {
    /**
     * The only link to the card: set once in the constructor, opened by connect and closed by
     * disconnect.
     */
    private final IsoDep isoDep;
    // 成功的返回码
    private final short successWord = (short) 0x9000;
    // 主目录(MF)
    private final byte[] selectMfApdu = new byte[]{
            0x00, (byte) 0xA4, 0x04, 0x00, 0x0E,
            0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31
    };
    // Aid
    private final byte[] aidBytes = new byte[]{
            (byte) 0xA0, 0x00, 0x00, 0x06, 0x32, 0x01, 0x01, 0x05
    };
    // 0x15文件数据
    private final byte[] readInfoApdu = new byte[]{
            0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x1E
    };

    private final byte[] readDetailApdu = new byte[]{
            0x00, (byte) 0xB0, (byte) 0x96, 0x00, 0x37 //读取明细信息
    };

    //读取卡状态信息
    private final byte[] readExtraApdu = new byte[]{
            0x00, (byte) 0xB0, (byte) 0x97, 0x00, 0x3C
    };

    // 校验PIN
    private final byte[] verifyPinApdu = new byte[]{
            0x00, 0x20, 0x00, 0x00, 0x03, 0x12, 0x34, 0x56
    };

    //查询余额
    private final byte[] balanceApdu = new byte[]{
            (byte) 0x80, (byte) 0x5C, 0x00, 0x02, 0x04
    };
    /**
     * Does not connect; call connect before sending any command.
     */
    public NfcCardReader(IsoDep isoDep, Context context) {
        this.isoDep = isoDep;
    }
    public void connect() {
        // Failures are only logged, so this method cannot tell the caller whether the link opened;
        // isConnected is the way to check.
        try {
            isoDep.connect();
        } catch (Exception e) {
            try {
                Logger.info("nfc_reader-resultString", e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void disconnect() {
        try {
            // Any exception from close is logged and dropped, so calling this on an unopened or
            // already closed link does not throw.
            isoDep.close();
        } catch (Exception e) {
            Logger.info("nfc_reader-resultString", e.getMessage());
        }
    }

    public byte[] transceive(byte[] cmd) {
        byte[] resp;
        try {
            // On any failure, such as a lost tag, the reply becomes the one-byte array {0}. Being
            // under two bytes, getStatusWord maps it to -32768, which never equals successWord, so
            // every parser treats it as a failed command.
            resp = isoDep.transceive(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new byte[]{0};
        }
        return resp;
    }

    public boolean isConnected() {
        boolean ifConnected = false;
        try {
            // Stays false if the IsoDep call throws.
            ifConnected = isoDep.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ifConnected;
    }

    public byte[] selectMf() {
        Logger.info("info", "MF命令：" + ByteUtils.toHexString(selectMfApdu, 0, selectMfApdu.length));
        // The raw reply, status word included, is returned unchecked; the caller decides what to
        // do with it.
        byte[] result = transceive(selectMfApdu);
        Logger.info("info", "MF结果：" + ByteUtils.toHexString(result, 0, result.length));
        return result;
    }

    public byte[] selectAid() {
        // Sized to the 5 header bytes plus the AID, 5 + 8 = 13, so array() returns exactly the
        // command with no spare bytes.
        ByteBuffer selectAid = ByteBuffer.allocate(aidBytes.length + 5);
        selectAid.put((byte) 0).put((byte) 0xA4).put((byte) 4).put((byte) 0);
        // The length byte comes from aidBytes itself, so it stays right if the AID changes length.
        selectAid.put((byte) aidBytes.length);
        selectAid.put(aidBytes);
        Logger.info("info", "AID命令：" + ByteUtils.toHexString(selectAid.array(), 0, selectAid.array().length));
        byte[] temp = transceive(selectAid.array());
        Logger.info("info", "AID结果：" + ByteUtils.toHexString(temp, 0, temp.length));
        return temp;
    }


    public CardInfo parseCardInfo(byte[] temp) {
        CardInfo entity = null;
        // Null unless the reply ends in 0x9000. Fixed data offsets are used: 0-7 issuer, 8 type, 9
        // version, 10-19 number, 20-23 start, 24-27 expiry. Each becomes the hex text of its raw
        // bytes.
        if (isSuccess(temp)) {
            entity = new CardInfo();
            entity.setIssuerCode( ByteUtils.toHexString(temp, 0, 8));
            entity.setAppType( ByteUtils.toHexString(temp, 8, 1));
            entity.setCardNumber( ByteUtils.toHexString(temp, 10, 10));
            entity.setStartDate( ByteUtils.toHexString(temp, 20, 4));
            entity.setExpiryDate( ByteUtils.toHexString(temp, 24, 4));
            entity.setAppVersion( ByteUtils.toHexString(temp, 9, 1));
        }
        return entity;
    }

    public String parseBalance(byte[] temp) {
        DecimalFormat df = new DecimalFormat("#.##");
        double balance = 0;
        if (isSuccess(temp)) {
            // Every byte before the two status bytes is read as one integer in hundredths. E.g. if
            // toInt yields 1234 the result is "12.34", and 1230 gives "12.3" because the #.##
            // pattern drops trailing zeros. A failed reply formats 0 as "0".
            balance  = ByteUtils.toInt(temp, 0, temp.length - 2);
        }
        return df.format(balance / 100d);
    }


    //读取0x15文件
    public CardInfo readCardInfo() {
        // The command asks for 0x1E = 30 data bytes, enough for parseCardInfo's last slice, which
        // ends at byte 27.
        Logger.info("info", "15H：" + ByteUtils.toHexString(readInfoApdu, 0, readInfoApdu.length));
        byte[] readCardInfo =  transceive(readInfoApdu);
        Logger.info("info", "15H结果：" + ByteUtils.toHexString(readCardInfo, 0, readCardInfo.length));
        return parseCardInfo(readCardInfo);
    }

    public CardAppInfo readCardStatus(){
        // Asks for 0x3C = 60 bytes and returns null on any status other than 0x9000. Offsets read
        // are 0-3 status, 4-5 version, 6-7 type and byte 10 flag; bytes 8-9 are not read.
        byte[] rawData = transceive(readExtraApdu);
        ByteUtils.toHexString(rawData, 0, rawData.length);
        CardAppInfo cardInfoEntity = null;
        if (isSuccess(rawData)) {
             cardInfoEntity = new CardAppInfo();
            cardInfoEntity.setStatus( ByteUtils.toHexString(rawData, 0, 4));
            cardInfoEntity.setVersion(ByteUtils.toHexString(rawData, 4, 2));
            cardInfoEntity.setType(ByteUtils.toHexString(rawData, 6, 2));
            cardInfoEntity.setFlag(ByteUtils.toHexString(rawData, 10, 1));//1字节
        }
        return cardInfoEntity;
    }
    public ChargeInitResult initPurse(int money, String tel) {

        Logger.info("来看一看金额和手机号", money + "==//==" + tel);
        // Lc 0x0B = 11 data bytes: the byte 01, four amount bytes and six bytes of tel, so tel
        // must be exactly 12 hex digits. Le 0x10 = 16 matches the 16 bytes parseInitResponse
        // requires. E.g. money 1000 pads to 000003e8.
        String cmd = "805000020B" + "01" + toPaddedHex(money, 8) + tel + "10";
        Logger.info("info", "圈存初始化：" + cmd);
        byte[] rawData = transceive(ByteUtils.hexToBytes(cmd));
        ApduHelper.ApduResponse response = new ApduHelper.ApduResponse(rawData);

        return parseInitResponse(response, cmd);
    }

    private ChargeInitResult parseInitResponse(ApduHelper.ApduResponse response, String cmd) {
        ChargeInitResult chargeInitEntity = null;
        // Null unless ApduResponse reports success with at least 16 data bytes. Bytes 0-3 give the
        // old balance as an int, 4-5 the transaction number, 8-11 the random number and 12-15
        // MAC1; bytes 6-7 are skipped.
        if (response.isSuccess() && response.getDataLength() >= 16) {
            chargeInitEntity = new ChargeInitResult();
            byte[] rawData = response.getData();
            Logger.info("info", "圈存初始化结果：" + ByteUtils.toHexString(rawData, 0, rawData.length));
            int oldMoney = ByteUtils.toInt(rawData, 0, 4);
            chargeInitEntity.setOldBalance(oldMoney);
            chargeInitEntity.setTransactionNo(ByteUtils.toHexString(rawData, 4, 2));//2B
            chargeInitEntity.setRandomNumber(ByteUtils.toHexString(rawData, 8, 4));//4B
            chargeInitEntity.setMAC1(ByteUtils.toHexString(rawData, 12, 4));//4B
            // Algorithm id and key version are fixed values here, not read from the reply.
            chargeInitEntity.setAlgorithmId("08");//1B
            chargeInitEntity.setKeyVersion("2.0.0");    //字符串的
        }
        //返回
        return chargeInitEntity;
    }

    public byte[] queryBalance() {
        // 此处返回为四字节的余额+两字节命令执行响应
        Logger.info("info", "余额指令：" + ByteUtils.toHexString(balanceApdu, 0, balanceApdu.length));
        // The reply keeps its two status bytes, the layout parseBalance expects and strips.
        byte[] rawData = transceive(balanceApdu);
        Logger.info("info", "余额结果：" + ByteUtils.toHexString(rawData, 0, rawData.length));
        return rawData;
    }

    public boolean isSuccess(byte[] raw) {
        Logger.info("raw__isOk","--->"+(int)getStatusWord(raw));
        // Compares shorts, so a reply ending 90 00 passes; any other ending, or a reply under two
        // bytes, fails.
        return getStatusWord(raw) == successWord;
    }

    /**
     * 获取状态码
     */
    private short getStatusWord(byte[] raw) {
        int length = raw.length;
        short result = 0;
        Logger.info("raw___gwtSw","___>"+length);
        if (length < 2) {
            // A reply under two bytes has no status word; -32768 (0x8000) is returned, which
            // differs from successWord.
            result = (short) -32768;
        } else {
            int sw1 = raw[length - 2];
            int sw2 = raw[length - 1];
            // sw1 is sign-extended, but only the low 16 bits survive the cast. E.g. 90 00 gives
            // -112 << 8 = -28672, the same short as 0x9000, and 6A 82 gives 27136 + 130 = 0x6A82.
            // sw2 is masked so its high bit does not subtract.
            int sw = (sw1 << 8) + (sw2 & 255);
            result = (short) sw;
        }
        return result;
    }

    //读取交易明细10条
    public List<TradeRecord> readTradeRecords() {
        List<TradeRecord> tradeRecords = new ArrayList<>();
        // Reads record numbers 1 to 10 in order and stops at the first reply that is not 0x9000.
        // The list holds only the records before the first failure and is empty if record 1 fails.
        for (int i = 1; i <= 10; i++) {
            // P1 carries the record number; Le 0x00 lets the card return the whole record.
            byte[] readRecordApdu = new byte[]{0x00, (byte) 0xb2, (byte) i, (byte) 0xc4, 0x00};
            Logger.debug("info", ByteUtils.toHexString(readRecordApdu, 0, readRecordApdu.length));
            byte[] rawRecordData = transceive(readRecordApdu);
            Logger.debug("info", "第" + i + "条交易记录:" + ByteUtils.toHexString(rawRecordData, 0, rawRecordData.length));
            if (isSuccess(rawRecordData)) {
                // parseTradeRecord returns null for a reply under 23 bytes, and that null is added
                // to the list as is.
                tradeRecords.add(parseTradeRecord(rawRecordData));
            } else{
                break;
            }
        }
        return tradeRecords;
    }

    private TradeRecord parseTradeRecord(byte[] raw) {
        TradeRecord temp = null;
        // 23 bytes covers the last slice, bytes 16-22. The amount comes from bytes 5-8 in
        // hundredths: 1234 gives "12.34" and 5 gives "0.05" under the 0.00 pattern. Byte 9 is the
        // type.
        if (raw.length >= 23) {
            temp = new TradeRecord();
            DecimalFormat df = new DecimalFormat("#####0.00");
            temp.setMoney(df.format(ByteUtils.toInt(raw, 5, 4) / 100.00));
            temp.setTradeType( ByteUtils.toHexString(raw, 9, 1));
            // 交易时间
            temp.setExchangeHour( ByteUtils.toHexString(raw, 16, 7));
        }
        return temp;
    }
    /**
     * 将数值转为十六进制字符串，不足长度时在开头补0
     */
    private String toPaddedHex(int value, int hexLength) {
        // Left-pads Integer.toHexString with '0' up to hexLength, e.g. (255, 4) turns "ff" into
        // "00ff". Longer results are returned whole, not cut. Digits are lowercase, and negative
        // values come out as eight two's-complement hex digits.
        String result = Integer.toHexString(value);
        char[] temp = result.toCharArray();
        if (temp.length < hexLength) {
            char[] all = new char[hexLength];
            // Digits go to the right end, leaving the first hexLength - temp.length slots for the
            // zeros filled in below.
            System.arraycopy(temp, 0, all, hexLength - temp.length, temp.length);
            // 填充开头的0
            for (int i = 0; i < hexLength - temp.length; i++) {
                all[i] = '0';
            }
            result = new String(all);
        }
        return result;
    }


    /**
     * @param randomNumber 随机数
     * @param mac1 Mac信息
     * @return 写卡结果，失败时返回null
     */
    public String writeCard(String randomNumber, String mac1) {
        // Lc 0x0B needs randomNumber and mac1 together to hold 22 hex digits (11 bytes); Le 0x04
        // matches the four bytes returned.
        String cmd = "805200000B" + randomNumber + mac1 + "04";
        Logger.info("写卡","写卡指令:"+cmd);
        byte[] rawData = transceive(ByteUtils.hexToBytes(cmd));
        ApduHelper.ApduResponse response = new ApduHelper.ApduResponse(rawData);
        byte[] sw = new byte[]{response.getSw1(), response.getSw2()};
        Logger.info("写卡防拔响应码", ByteUtils.toHexString(sw, 0, sw.length));
        // SW_UNKNOWN is reported as that literal string, so callers can tell it apart from null.
        // Null means any other failure, or fewer than four data bytes.
        if (Arrays.equals(sw, ApduHelper.ApduResponse.SW_UNKNOWN)) {
            return "SW_UNKNOWN";
        }
        String str = null;
        if (response.isSuccess() && response.getDataLength() >= 4) {
            Logger.info("info", "写卡指令结果:" + ByteUtils.toHexString(rawData, 0, rawData.length));
            Logger.info("info","raw的数据长度"+rawData.length);

            if(isSuccess(rawData)){
                // Only the first four reply bytes are returned, as hex.
                str =  ByteUtils.toHexString(rawData, 0, 4);
            }else{
                str = null;
            }
            Logger.info("str","最后的str"+str);
        }
        return str;
    }

    /**
     * 开启防拔
     * @param timeout 超时时间
     */
    public String antiTheft(int timeout) {
        // Passes 02 as P2, the only type this class sends.
        return antiTheftCommand(timeout, "02");
    }

    /**
     * 防拔指令
     * @param timeout 超时时间
     * @param type 防拔标识
     */
    private String antiTheftCommand(int timeout, String type) {
        String str = null;
        try{
            // The timeout is padded to four hex digits, two bytes to match Lc 02. E.g.
            // antiTheft(30) pads to 001e and sends 805A0002 02 001e 08.
            String cmd = "805A00" + type + "02" + toPaddedHex(timeout, 4) + "08";
            Logger.info("防拔指令cmd", cmd);
            byte[]  byteCmd = ByteUtils.hexToBytes(cmd);
            Logger.info("防拔指令byteCmd", ByteUtils.toHexString(byteCmd, 0, byteCmd.length));
            byte[] rawData = transceive(byteCmd);
            Logger.info("防拔指令traw", ByteUtils.toHexString(rawData, 0, rawData.length));
            ApduHelper.ApduResponse response = new ApduHelper.ApduResponse(rawData);
            byte[] c = new byte[]{response.getSw1(), response.getSw2()};
            Logger.info("防拔指令防拔响应码", ByteUtils.toHexString(c, 0, c.length));
            // Returns the status word as hex text whatever it is; the result is null only when a
            // step above throws.
            str  = ByteUtils.toHexString(c, 0, c.length);
        }catch (Exception e1){
            Logger.info("e1111====",e1.toString());
        }

        return  str;
    }
}
