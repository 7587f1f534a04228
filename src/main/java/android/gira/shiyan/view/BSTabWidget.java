/*
 * Inflates its tabs from a layout into itself, listens to clicks on every direct child and colours
 * the tapped one with the primary colour and the rest gray. The index reported is the child's
 * position in this layout, so the order of views in the layout sets each tab's index.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

/**
 * The bottom bar of the main screen: four tabs (home, area, orders, mine). A tap marks the tab and
 * reports its index.
 */
public class BSTabWidget extends LinearLayout implements View.OnClickListener {

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    private OnTabChangeListener listener;

    public BSTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab_widget, this, true);
        // Each direct child must be a TextView, since select casts it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // Marks the first tab without telling any listener, which cannot be set yet.
        select(0);
    }

    public void setOnTabSelectedListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        select(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }
}
