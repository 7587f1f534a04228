/*
 * Shows a city name. Tapping the name posts an ItemEvent carrying the bound City on the default
 * EventBus.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.ItemEvent;
import android.gira.shiyan.model.City;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class CityItem extends BaseCustomLayout {

    private TextView name;
    public CityItem(Context context) {
        super(context);
    }

    public CityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        name = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * The listener sits on the name text view, not on the whole row, so only taps on the text fire
     * it. Rebinding replaces the previous listener and the City it captured.
     */
    public void bindData(final City city, Context context) {

        name.setText(city.getName());
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ItemEvent(city));
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_item_item;
    }
}
