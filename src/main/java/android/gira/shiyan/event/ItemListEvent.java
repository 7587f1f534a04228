/*
 * Event carrying an Attraction list plus a count; the list is kept as passed, and only the list is
 * exposed.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.Attraction;

import java.util.List;

public class ItemListEvent {

    private List<Attraction> items;

    private int count;

    public ItemListEvent(List<Attraction> items, int count) {
        this.items = items;
        this.count = count;
    }

    public List<Attraction> getItems() {
        return items;
    }
}
