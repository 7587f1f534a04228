/*
 * Event carrying an on/off flag, which MainActivity uses as its key lock.
 */
package android.gira.shiyan.event;

public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean switchEnabled) {
        enabled = switchEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
