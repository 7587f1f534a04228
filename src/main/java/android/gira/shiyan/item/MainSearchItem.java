/*
 * Search result row for a map point of interest. bindData shows the POI title, and a tap posts a
 * PoiSelectedEvent on the default EventBus carrying the point's latitude, longitude and title.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.PoiSelectedEvent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class MainSearchItem extends BaseCustomLayout {

    private TextView titleView;

    public MainSearchItem(Context context) {
        super(context);
    }

    public MainSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSearchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_name);
    }

    public void bindData(final PoiItem poiItem, Context context) {

        titleView.setText(poiItem.getTitle());

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates become strings by concatenation with "", so a latitude of 32.5
                // travels as "32.5". The event is built at tap time from the poiItem captured by
                // the latest bind.
                EventBus.getDefault().post(new PoiSelectedEvent("" + poiItem.getLatLonPoint().getLatitude(), "" + poiItem.getLatLonPoint().getLongitude(), poiItem.getTitle()));
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_item_item;

    }

}
