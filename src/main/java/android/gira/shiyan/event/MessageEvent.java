/*
 * Event with an optional text message; after the no-argument constructor, getMessage returns null.
 */
package android.gira.shiyan.event;

public class MessageEvent {

    public MessageEvent() {
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    private String message;

    public String getMessage() {
        return message;
    }
}
