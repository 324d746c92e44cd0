package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

import java.util.Arrays;

public class ApduHelper {
    /** A card's reply: the data, then the status word SW1 SW2. */
    public static class ApduResponse {
        /** The status word given to a reply too short to hold one. */
        public static final byte[] SW_UNKNOWN = new byte[]{(byte) 0x6F, 0x00};

        private final byte[] data;
        private final byte sw1;
        private final byte sw2;

        public ApduResponse(byte[] raw) {
            // Null or a one-byte reply has no status word. It gets empty data and 6F 00, so
            // isSuccess is false.
            if (raw == null || raw.length < 2) {
                data = new byte[0];
                sw1 = SW_UNKNOWN[0];
                sw2 = SW_UNKNOWN[1];
            } else {
                // Example: 5 raw bytes give 3 data bytes, then SW1 = raw[3] and SW2 = raw[4].
                data = Arrays.copyOf(raw, raw.length - 2);
                sw1 = raw[raw.length - 2];
                sw2 = raw[raw.length - 1];
            }
        }

        public boolean isSuccess() {
            return sw1 == (byte) 0x90 && sw2 == 0x00;
        }

        public int getDataLength() {
            return data.length;
        }

        public byte[] getData() {
            // Callers get the stored array itself, so changing it changes this reply.
            return data;
        }

        public byte getSw1() {
            return sw1;
        }

        public byte getSw2() {
            return sw2;
        }
    }
}
