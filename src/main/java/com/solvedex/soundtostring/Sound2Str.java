/*
 * Turns a caller-supplied audio buffer into text with the iFlytek cloud recognizer and sends the
 * text to Unity. DoInit must run first to create the shared static recognizer. ChangeSound2String
 * then writes the whole buffer at once. The listener joins the partial results until the last one,
 * which it forwards to the GameEntry object.
 */
package com.solvedex.soundtostring;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

public class Sound2Str {
    /**
     * Text gathered across onResult calls for the current recognition; it is cleared when a
     * recognition starts and after the last result is sent.
     */
    private static String ret_str_;
    /**
     * Stops DoInit from running twice and blocks recognition calls until DoInit has run; DoDestroy
     * clears it.
     */
    private static boolean is_inited_;
    private static SpeechRecognizer iat_;

    private static InitListener init_listener_ = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.i("Sound2Str", "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.e("Sound2Str", "初始化失败，错误码：" + code);
            }
        }
    };

    private static RecognizerListener recognizer_listener_ = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult result, boolean is_last) {
            String text = JsonParser.parseIatResult(result.getResultString());
            ret_str_ = ret_str_ + text;

            if (is_last) {
                // Results arrive in pieces, so the sentence is complete only at is_last; the
                // joined text goes to the Sound2Str method of GameEntry, then the buffer is
                // emptied for the next recognition.
                UnityPlayer.UnitySendMessage("GameEntry", "Sound2Str", ret_str_);
                ret_str_ = "";
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public static void DoInit() {
        if (is_inited_ == true) {
            return;
        }
        SpeechUtility.createUtility(UnityPlayer.currentActivity, "appid=YOUR_APP_ID");
        Log.i("Sound2Str", "初始化录音开始");
        is_inited_ = true;
        iat_ = SpeechRecognizer.createRecognizer(UnityPlayer.currentActivity, init_listener_);
        Log.i("Sound2Str", "初始化录音结束");
    }

    public static void DoDestroy() {
        if (is_inited_ == true) {
            is_inited_ = false;
            if (iat_ != null) {
                // Stops any recognition still in progress before destroy releases the recognizer.
                iat_.cancel();
                iat_.destroy();
                iat_ = null;
            }
        }
    }

    public static void ChangeSound2String(byte[] bytes, String sample_rate, String accent) {
        if (is_inited_ != true) {
            Log.e("Sound2Str", "错误，没有调用DoInit就调用ChangeSound2String!");
            return;
        }
        // SetParam resets every parameter and sets the accent to mandarin, so the caller's values
        // below must follow it to take effect; for example, an accent passed here replaces that
        // default.
        SetParam();
        iat_.setParameter("audio_source", "-1");
        iat_.setParameter("sample_rate", sample_rate);
        iat_.setParameter("accent", accent);

        int ret = iat_.startListening(recognizer_listener_);
        if (ret != 0) {
            Log.e("Sound2Str", "识别失败，错误码：" + ret);
        } else {
            // Cleared only after a successful start, so a failed start leaves the buffer
            // untouched.
            ret_str_ = "";
            iat_.writeAudio(bytes, 0, bytes.length);
            // Marks the end of input after the single write; results then reach the listener's
            // onResult.
            iat_.stopListening();
        }
    }

    public static void SetParam() {
        if (is_inited_ != true) {
            Log.e("Sound2Str", "错误，没有调用DoInit就调用SetParam!");
            return;
        }
        // 清空参数
        iat_.setParameter("params", null);
        // 设置听写引擎
        iat_.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        iat_.setParameter("result_type", "json");
        // 设置语言
        iat_.setParameter("language", "zh_cn");
        // 设置语言区域
        iat_.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        iat_.setParameter("vad_bos", "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        iat_.setParameter("vad_eos", "10000");
        // 设置标点符号
        iat_.setParameter("asr_ptt", "1");
    }
}
