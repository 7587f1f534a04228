/*
 * Event carrying one int position, fixed at construction and read by getPosition.
 */
package android.gira.shiyan.event;

public class PositionEvent {

    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
