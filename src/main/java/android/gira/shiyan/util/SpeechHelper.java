/*
 * Holds no synthesizer of its own; each call acts on the one passed in, which the screen creates
 * and must not use after speehDestroy.
 */
package android.gira.shiyan.util;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * Speaks answers aloud through the synthesizer a screen created.
 */
public enum SpeechHelper {

    instance;

    public void speechStart(SpeechSynthesizer synthesizer, String text) {
        synthesizer.startSpeaking(text);
    }

    /**
     * Stops any speech and frees the synthesizer; call it when the screen is destroyed.
     */
    public void speehDestroy(SpeechSynthesizer synthesizer) {
        synthesizer.stopSpeaking();
        synthesizer.destroy();
    }
}
