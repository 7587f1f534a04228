/*
 * Event wrapping one text string, set once and read by getText.
 */
package android.gira.shiyan.event;

public class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
