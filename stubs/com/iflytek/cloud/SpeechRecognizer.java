/*
 * Stand-in for the iFlytek cloud speech recognizer, which cannot be reached here: only the members
 * this project calls. The written audio bytes are read as UTF-8 text and handed back as
 * recognizer-result JSON, one piece per word.
 */
package com.iflytek.cloud;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    /** Error code for a recognizer used without a created SpeechUtility. */
    public static final int ERROR_ENGINE_INIT_FAIL = 21001;
    public static final int ERROR_NOT_LISTENING = 20017;

    private final Map<String, String> parameters = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(android.content.Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        initListener.onInit(SpeechUtility.getUtility() == null ? ERROR_ENGINE_INIT_FAIL : 0);
        return recognizer;
    }

    /** "params" with null clears every parameter, as the engine documents. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener recognizerListener) {
        if (SpeechUtility.getUtility() == null) {
            return ERROR_ENGINE_INIT_FAIL;
        }
        listener = recognizerListener;
        audio.reset();
        listener.onBeginOfSpeech();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (listener == null) {
            return ERROR_NOT_LISTENING;
        }
        audio.write(data, offset, length);
        return 0;
    }

    /** Ends the input and delivers the text word by word, whitespace kept with its word. */
    public void stopListening() {
        if (listener == null) {
            return;
        }
        RecognizerListener current = listener;
        listener = null;
        current.onEndOfSpeech();
        String[] words = new String(audio.toByteArray(), StandardCharsets.UTF_8).split("(?<=\\s)(?=\\S)");
        try {
            for (int i = 0; i < words.length; i++) {
                JSONObject candidate = new JSONObject().put("w", words[i]).put("sc", 0);
                JSONObject word = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate));
                boolean last = i == words.length - 1;
                JSONObject result = new JSONObject().put("sn", i + 1).put("ls", last)
                        .put("ws", new JSONArray().put(word));
                current.onResult(new RecognizerResult(result.toString()), last);
            }
        } catch (JSONException e) {
            current.onError(new SpeechError(ERROR_NOT_LISTENING, e.toString()));
        }
    }

    public void cancel() {
        listener = null;
        audio.reset();
    }

    public boolean destroy() {
        cancel();
        parameters.clear();
        return true;
    }
}
