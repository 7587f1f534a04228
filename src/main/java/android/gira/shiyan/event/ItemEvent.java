/*
 * Event carrying a single City, set once and read through getItem.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.City;

public class ItemEvent {

    private City item;

    public ItemEvent(City item) {
        this.item = item;
    }

    public City getItem() {
        return item;
    }
}
