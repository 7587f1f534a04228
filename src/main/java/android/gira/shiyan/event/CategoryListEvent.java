/*
 * Event carrying a Hotel list together with a count; only the list has a getter.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.Hotel;

import java.util.List;

public class CategoryListEvent {

    private List<Hotel> items;

    private int count;

    public CategoryListEvent(List<Hotel> items, int count) {
        this.items = items;
        this.count = count;
    }

    public List<Hotel> getItems() {
        return items;
    }
}
