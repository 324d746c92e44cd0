package com.lorvonia.cardfortenants.cardfortenants.util;

/**
 * Addresses of the merchant server: the base comes from the system property "cardfortenants.api",
 * by default the stub server on this machine.
 */
public class ApiUrl {
    public static final String DEFAULT_BASE = "http://127.0.0.1:18086";

    public static String buildUrl(String path) {
        return System.getProperty("cardfortenants.api", DEFAULT_BASE) + path;
    }
}
