package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech recogniser (a speech service and a microphone that can't be had
 * here): when listening it hears the text that the setting speech.text gives and hands it to the
 * listener on the main thread, as a JSON result of words, {"ws":[{"cw":[{"w":"..."}]}]}; with no
 * such text it hears nothing and answers with an error. Cancelling drops what is still to come.
 */
public class SpeechRecognizer {

    /** The error code for hearing no speech. */
    static final int ERROR_NO_SPEECH = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    /**
     * Always gives a recogniser, where iFlytek's gives null if SpeechUtility.createUtility has not
     * run first.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            // Kept but never read, where iFlytek's recogniser acts on these parameters.
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = System.getProperty("speech.text", "");
        // Never calls onVolumeChanged and sends one final result, where iFlytek's reports volume
        // while recording and may send partial results first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                if (text.isEmpty()) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "没有听到说话"));
                    return;
                }
                JsonObject word = new JsonObject();
                word.addProperty("w", text);
                JsonArray cw = new JsonArray();
                cw.add(word);
                JsonObject segment = new JsonObject();
                segment.add("cw", cw);
                JsonArray ws = new JsonArray();
                ws.add(segment);
                JsonObject result = new JsonObject();
                result.add("ws", ws);
                listener.onResult(new RecognizerResult(result.toString()), true);
            }
        });
        return 0;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
