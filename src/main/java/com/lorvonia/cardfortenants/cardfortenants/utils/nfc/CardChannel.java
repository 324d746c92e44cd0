package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

/**
 * The link to a transit card, with the foreground-dispatch filters that bring a tapped IsoDep card
 * to the screen that waits for it.
 */
public abstract class CardChannel {
    /**
     * These are static and shared by every screen that enables dispatch with them.
     */
    public static IntentFilter[] intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    /**
     * There is one inner list, so a tag matches when it supports IsoDep.
     */
    public static String[][] techLists = new String[][]{{IsoDep.class.getName()}};

    public abstract void connect();

    public abstract void disconnect();

    public abstract byte[] transceive(byte[] cmd);

    public abstract boolean isConnected();
}
