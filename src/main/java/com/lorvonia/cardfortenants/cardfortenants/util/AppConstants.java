package com.lorvonia.cardfortenants.cardfortenants.util;

public class AppConstants {
    /** Action of the broadcast that carries the WeChat pay result; set by the screen that pays. */
    public static String payResultAction;
}
