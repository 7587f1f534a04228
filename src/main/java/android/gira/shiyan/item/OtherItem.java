/*
 * Renders one nearby-place cell with the place's name, an HTML-formatted address and a distance
 * from the cached current position to the place's coordinates. initViews caches the child views,
 * and bindPlace fills them and puts a click handler on the whole row. A tap packages the current
 * position and the place into a Route, stores it in CacheManager, then opens the map screen with
 * no arguments of its own.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.MapFragment;
import android.gira.shiyan.model.OtherDataInfo;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class OtherItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private TextView nameView;
    private TextView addressView;
    private TextView rangeView;

    public OtherItem(Context context) {
        super(context);
    }

    public OtherItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        // Every lookup searches only this view's descendants, so each returns null unless the
        // layout is already attached when initViews runs.
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        nameView = (TextView) findViewById(R.id.tv_name);

        addressView = (TextView) findViewById(R.id.tv_address);
        rangeView = (TextView) findViewById(R.id.tv_range);
    }

    public void bindPlace(final OtherDataInfo place, final Context context) {
        nameView.setText(place.getName());
        // Html.fromHtml treats the address as markup, so tags and entities show as formatting
        // rather than literal text.
        addressView.setText(Html.fromHtml(place.getAddress()));
        // The distance uses the position held in CacheManager at bind time. A later location
        // change leaves this text as it is until the cell is bound again.
        rangeView.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(),
                Double.valueOf(place.getLat()), Double.valueOf(place.getLng())));
        // The listener captures the place through the final parameter. Each bind replaces the
        // listener, so a tap always targets the most recently bound place.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Route route = new Route();
                route.setCurrentName("当前位置");
                // Appending an empty string turns the cached numbers into strings for the Route
                // setters, while the place's own coordinates are passed on as received.
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(place.getName());
                route.setGoLng(place.getLng());
                route.setGoLat(place.getLat());
                // The route is written to the cache before the map screen is started, and the
                // start call carries no bundle.
                CacheManager.instance.saveCacheData(route);

                SharedFragmentActivity.start(context, MapFragment.class, null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_item_item;
    }
}
