/*
 * Tests NfcCardReader against stubcard.TransitCard, whose tap() supplies the tag for IsoDep.get;
 * readerFor connects and selects MF, then AID, before any other call. The tests read a card's
 * number, balance and records, run a load through initPurse, writeCard and antiTheft, and check
 * that a card taken away before the write keeps its balance and leaves the reader disconnected.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.nfc.tech.IsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubcard.TransitCard;

@RunWith(RobolectricTestRunner.class)
public class NfcCardReaderTest {

    private NfcCardReader readerFor(TransitCard card) {
        NfcCardReader reader = new NfcCardReader(IsoDep.get(card.tap()), RuntimeEnvironment.getApplication());
        reader.connect();
        reader.selectMf();
        reader.selectAid();
        return reader;
    }

    @Test
    public void readsNumberBalanceAndRecordsOfATappedCard() {
        // The second argument is the balance in cents (1234 reads back as "12.34"). The third is
        // the transaction counter, which initPurse reports as four hex digits (0x1A gives "001A").
        TransitCard card = new TransitCard("31049000000012345678", 1234, 0x1A);
        card.addRecord(0x02, 5000, "20261201083000");
        card.addRecord(0x06, 250, "20261202181500");
        NfcCardReader reader = readerFor(card);

        CardInfo info = reader.readCardInfo();
        assertEquals("31049000000012345678", info.getCardNo());
        assertEquals("3100000031000000", info.getIssueCode());
        CardAppInfo app = reader.readCardStatus();
        assertEquals("01", app.getCardType());
        assertEquals("2150", app.getCityCode());
        assertEquals("12.34", reader.parseBalance(reader.queryBalance()));

        List<TradeRecord> records = reader.readTradeRecords();
        // Records come back newest first: index 0 is the 250-cent record added second, shown as
        // "2.50", with its 14-digit stamp split into date and time.
        assertEquals(2, records.size());
        assertEquals("消费", records.get(0).getTradeType());
        assertEquals("2.50", records.get(0).getMoney());
        assertEquals("2026-12-02 18:15:00", records.get(0).getExchangeDateTime());
        assertEquals("充值", records.get(1).getTradeType());
    }

    @Test
    public void loadRaisesTheBalanceAndTheAntiRemovalProofSeesIt() {
        TransitCard card = new TransitCard("31049000000012345678", 1000, 0x1A);
        NfcCardReader reader = readerFor(card);

        ChargeInitResult init = reader.initPurse(5000, "0123456789AB");
        assertEquals("001A", init.getTransactionNo());
        // 0x1B is one past the card's 0x1A counter: the proof fails before writeCard and answers
        // 9000 after it.
        assertFalse("9000".equals(reader.antiTheft(0x1B)));
        String tac = reader.writeCard("20261213101500", "1A2B3C4D");
        assertNotNull(tac);
        // 1000 cents plus the 5000 passed to initPurse.
        assertEquals(6000, card.getBalanceCents());
        assertEquals("9000", reader.antiTheft(0x1B));
    }

    @Test
    public void aCardTakenAwayBeforeTheWriteGivesNoTacAndKeepsItsBalance() {
        TransitCard card = new TransitCard("31049000000012345678", 1000, 0x1A);
        NfcCardReader reader = readerFor(card);
        reader.initPurse(5000, "0123456789AB");
        card.takeAwayBefore(0x52);

        // writeCard returns the string SW_UNKNOWN here, not null, so a non-null result alone does
        // not mean a TAC.
        assertEquals("SW_UNKNOWN", reader.writeCard("20261213101500", "1A2B3C4D"));
        assertFalse(reader.isConnected());
        assertEquals(1000, card.getBalanceCents());
        assertNull(reader.readCardInfo());
    }
}
