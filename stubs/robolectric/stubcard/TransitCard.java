// Stand-in for a transit card (a device): a simulated ISO-DEP purse card that answers, from its own
// state, every APDU the app sends — select MF / AID, read files 0x15 and 0x17, get balance, read
// records, initialize for load, credit for load (it does not check MAC2), and the anti-removal
// proof. tap() gives the Tag a test or run hands the app in an NFC intent; a card taken away fails
// every later command with TagLostException, as a real one would, and one taken away while it answers
// has carried out the command that the phone never hears the answer to.
package stubcard;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TransitCard {
    private static final Map<String, TransitCard> TAPPED = new HashMap<>();
    private static final byte[] MF = "2PAY.SYS.DDF01".getBytes();
    private static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x06, 0x32, 0x01, 0x01, 0x05};

    private final byte[] file15 = new byte[30];
    private final byte[] file17 = new byte[60];
    private final List<byte[]> records = new ArrayList<>(); // newest first
    private final Random random = new Random();
    private int balance; // cents
    private int onlineCounter;
    private boolean present;
    private int takeAwayBeforeIns = -1;
    private int takeAwayAfterIns = -1;
    private byte[] pendingLoad; // amount(4) terminal(6) random(4) counter(2)

    /** A card with its 20-hex-digit number, balance in cents and online transaction counter. */
    public TransitCard(String cardNo, int balanceCents, int onlineCounter) {
        byte[] issuer = hex("3100000031000000");
        System.arraycopy(issuer, 0, file15, 0, 8);
        file15[8] = 0x02; // application type
        file15[9] = 0x01; // application version
        System.arraycopy(hex(cardNo), 0, file15, 10, 10);
        System.arraycopy(hex("20240101"), 0, file15, 20, 4);
        System.arraycopy(hex("20341231"), 0, file15, 24, 4);
        System.arraycopy(hex("01560000"), 0, file17, 0, 4);
        System.arraycopy(hex("3300"), 0, file17, 4, 2);
        System.arraycopy(hex("2150"), 0, file17, 6, 2); // city code
        file17[10] = 0x01; // card type
        this.balance = balanceCents;
        this.onlineCounter = onlineCounter;
    }

    /** Puts the card on the reader: the Tag to hand the app in an NFC intent. */
    public Tag tap() {
        present = true;
        byte[] id = Arrays.copyOfRange(file15, 16, 20);
        TAPPED.put(Arrays.toString(id), this);
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
    }

    /** The card is taken away when a command with this instruction byte (e.g. 0x52, credit for load) arrives. */
    public void takeAwayBefore(int ins) {
        takeAwayBeforeIns = ins;
    }

    /** The card is taken away while it answers a command with this instruction byte: done, but unanswered. */
    public void takeAwayAfter(int ins) {
        takeAwayAfterIns = ins;
    }

    public int getBalanceCents() {
        return balance;
    }

    /** A purchase or load of the past, for the record file: type 0x02 load, 0x06 purchase. */
    public void addRecord(int type, int amountCents, String yyyyMMddHHmmss) {
        ByteBuffer r = ByteBuffer.allocate(23);
        r.putShort((short) records.size()).put(new byte[3]).putInt(amountCents).put((byte) type)
                .put(hex("000000000001")).put(hex(yyyyMMddHHmmss));
        records.add(0, r.array());
    }

    static TransitCard forTag(Tag tag) {
        return TAPPED.get(Arrays.toString(tag.getId()));
    }

    boolean isPresent() {
        return present;
    }

    byte[] transceive(byte[] apdu) throws TagLostException {
        if (present && apdu.length > 1 && (apdu[1] & 0xFF) == takeAwayBeforeIns) {
            present = false;
            takeAwayBeforeIns = -1;
        }
        if (!present) throw new TagLostException("Tag was lost.");
        byte[] answer = carryOut(apdu);
        if ((apdu[1] & 0xFF) == takeAwayAfterIns) {
            present = false;
            takeAwayAfterIns = -1;
            throw new TagLostException("Tag was lost.");
        }
        return answer;
    }

    private byte[] carryOut(byte[] apdu) {
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF;
        if (cla == 0x00 && ins == 0xA4) {
            byte[] name = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF));
            return Arrays.equals(name, MF) || Arrays.equals(name, AID) ? sw(0x9000) : sw(0x6A82);
        }
        if (cla == 0x00 && ins == 0xB0) {
            // The whole file comes back whatever offset P2 and length Le ask for, whereas a real
            // card returns only the requested bytes.
            if (p1 == 0x95) return ok(file15);
            if (p1 == 0x97) return ok(file17);
            return sw(0x6A82);
        }
        if (cla == 0x00 && ins == 0xB2) {
            return p1 >= 1 && p1 <= records.size() ? ok(records.get(p1 - 1)) : sw(0x6A83);
        }
        // A VERIFY is always accepted here, whatever PIN it carries; a real card checks the PIN
        // and counts wrong tries.
        if (cla == 0x00 && ins == 0x20) return sw(0x9000);
        if (cla == 0x80 && ins == 0x5C) return ok(ByteBuffer.allocate(4).putInt(balance).array());
        if (cla == 0x80 && ins == 0x50) return initializeForLoad(apdu);
        if (cla == 0x80 && ins == 0x52) return creditForLoad(apdu);
        if (cla == 0x80 && ins == 0x5A) {
            int counter = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
            return counter <= onlineCounter ? sw(0x9000) : sw(0x6A88);
        }
        return sw(0x6D00);
    }

    private byte[] initializeForLoad(byte[] apdu) {
        if ((apdu[4] & 0xFF) != 0x0B || apdu.length < 16) return sw(0x6700);
        byte[] rnd = new byte[4];
        random.nextBytes(rnd);
        pendingLoad = ByteBuffer.allocate(16).put(apdu, 6, 4).put(apdu, 10, 6).put(rnd).putShort((short) onlineCounter).array();
        // MAC1 here is the first four bytes of an unkeyed SHA-256, not a MAC under the card's load
        // key, so no real terminal could verify it.
        byte[] mac1 = Arrays.copyOf(digest(ByteBuffer.allocate(20).putInt(balance).put(pendingLoad).array()), 4);
        return ok(ByteBuffer.allocate(16).putInt(balance).putShort((short) onlineCounter).put((byte) 0x02).put((byte) 0x08)
                .put(rnd).put(mac1).array());
    }

    private byte[] creditForLoad(byte[] apdu) {
        if (pendingLoad == null) return sw(0x6901);
        if ((apdu[4] & 0xFF) != 0x0B || apdu.length < 16) return sw(0x6700);
        ByteBuffer load = ByteBuffer.wrap(pendingLoad);
        int amount = load.getInt();
        byte[] terminal = new byte[6];
        load.get(terminal);
        balance += amount;
        onlineCounter++;
        ByteBuffer r = ByteBuffer.allocate(23);
        r.putShort((short) onlineCounter).put(new byte[3]).putInt(amount).put((byte) 0x02).put(terminal).put(apdu, 5, 7);
        records.add(0, r.array());
        pendingLoad = null;
        return ok(Arrays.copyOf(digest(r.array()), 4));
    }

    private static byte[] ok(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data, 0, data.length);
        out.write(0x90);
        out.write(0x00);
        return out.toByteArray();
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
