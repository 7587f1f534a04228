/*
 * Event carrying a single int count, fixed at construction.
 */
package android.gira.shiyan.event;

public class CountEvent {

    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
