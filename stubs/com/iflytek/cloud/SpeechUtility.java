/*
 * Stand-in for the iFlytek cloud speech recognizer, which cannot be reached here: only the members
 * this project calls. The written audio bytes are read as UTF-8 text and handed back as
 * recognizer-result JSON, one piece per word.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Needs an "appid=" entry among the comma-separated parameters. */
    public static SpeechUtility createUtility(Context context, String params) {
        if (context != null && params != null && params.matches("(.*,)?appid=[^,]+(,.*)?")) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
