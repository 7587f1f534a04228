/*
 * Event carrying a TimeSlot list and its count, both set at construction; unlike the other list
 * events, it exposes the count too.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.TimeSlot;

import java.util.List;

public class OrderListEvent {

    private List<TimeSlot> items;

    private int count;

    public OrderListEvent(List<TimeSlot> items, int count) {
        this.items = items;
        this.count = count;
    }

    public List<TimeSlot> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
