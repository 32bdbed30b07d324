/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk;

public class Extend {
    /** Channel type of this stand-in's test channel. */
    public static final int CHANNEL_TYPE = 8;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
