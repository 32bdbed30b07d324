/*
 * Stand-in for the iFlytek cloud speech recognizer, which cannot be reached here: only the members
 * this project calls. The written audio bytes are read as UTF-8 text and handed back as
 * recognizer-result JSON, one piece per word.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
