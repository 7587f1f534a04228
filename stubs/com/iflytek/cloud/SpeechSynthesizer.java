package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech synthesiser (a speech service and a speaker that can't be had
 * here): speaking completes at once.
 */
public class SpeechSynthesizer {

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechSynthesizer();
    }

    /**
     * Plays nothing, where iFlytek's speaks the text aloud.
     */
    public int startSpeaking(String text) {
        return 0;
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
