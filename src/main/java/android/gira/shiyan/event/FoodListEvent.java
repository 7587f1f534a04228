/*
 * Event carrying a ScenicDetail list and a count; the list is stored as passed, and only the list
 * is exposed.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.ScenicDetail;

import java.util.List;

public class FoodListEvent {

    private List<ScenicDetail> items;

    private int count;

    public FoodListEvent(List<ScenicDetail> items, int count) {
        this.items = items;
        this.count = count;
    }

    public List<ScenicDetail> getItems() {
        return items;
    }
}
