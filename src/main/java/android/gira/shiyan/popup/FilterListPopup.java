/*
 * Shows any list of options in a popup. The constructor turns each item into its text, hands the
 * texts to NormalPopRecyclerViewAdapter, and maps the tapped position back to the item.
 */
package android.gira.shiyan.popup;

import android.content.Context;
import android.gira.shiyan.adapter.NormalPopRecyclerViewAdapter;
import android.gira.shiyan.util.CountCallback;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of filter options, each shown by its toString(). Tapping one closes the popup and
 * hands the option to the listener.
 */
public class FilterListPopup<T> extends PopupWindow {

    /** How the options are laid out: linearlayout is one option per row. */
    public enum LayoutType {
        linearlayout
    }

    /**
     * Receives the chosen item itself, not its text or position.
     */
    public interface OnOptionSelectedListener<T> {
        void onOptionSelected(T item);
    }

    public FilterListPopup(Context context, LayoutType layoutType, final List<T> items, final OnOptionSelectedListener<T> listener) {
        // The popup is full width and only as tall as its rows; the last argument makes it
        // focusable, so it takes input and the back key closes it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_filter_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView list = (RecyclerView) getContentView().findViewById(R.id.recycleview);
        list.setLayoutManager(new LinearLayoutManager(context));
        // names keeps the order of items, so a tapped position indexes items directly: position 2
        // hands on items.get(2).
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(item.toString());
        }
        NormalPopRecyclerViewAdapter adapter = new NormalPopRecyclerViewAdapter(context, names);
        adapter.setClickListener(new CountCallback() {
            @Override
            public void onItemClick(int position) {
                // The popup is closed before the listener's code runs.
                dismiss();
                listener.onOptionSelected(items.get(position));
            }
        });
        list.setAdapter(adapter);
        // A background drawable is set so that touches outside close the popup; older Android
        // versions need it for setOutsideTouchable to work.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
    }
}
