/*
 * Keeps the array it is given; WheelView reads its length and entries on each draw and touch, so
 * an index must lie within the array.
 */
package android.gira.shiyan.view.wheel.adapter;

import android.content.Context;

/**
 * The items of a WheelView, shown by their toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
