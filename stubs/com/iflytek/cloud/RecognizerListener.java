/*
 * Stand-in for the iFlytek cloud speech recognizer, which cannot be reached here: only the members
 * this project calls. The written audio bytes are read as UTF-8 text and handed back as
 * recognizer-result JSON, one piece per word.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
