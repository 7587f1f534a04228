/*
 * Event carrying a page index, which MainActivity stores as its current tab.
 */
package android.gira.shiyan.event;

public class PageIndexEvent {

    private int index;

    public int getIndex() {
        return index;
    }
}
