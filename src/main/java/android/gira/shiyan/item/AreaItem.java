/*
 * Shows one destination row with its banner image, title and distance from the cached user
 * position. A weather line is filled in through WeatherHelper's callback. The title also decides
 * which place name is used for the weather lookup.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.WeatherHelper;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class AreaItem extends BaseCustomLayout {
    private RelativeLayout root;
    private TextView name,range,weather;
    private SimpleDraweeView logo;

    public AreaItem(Context context) {
        super(context);
    }

    public AreaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        root         = (RelativeLayout)findViewById(R.id.rl_root);
        logo         = (SimpleDraweeView)findViewById(R.id.iv_logo);
        name         = (TextView)findViewById(R.id.tv_name);
        range        = (TextView)findViewById(R.id.tv_range);
        weather      = (TextView)findViewById(R.id.tv_wether);

    }

    public void bindData(final Destination destination, final Context context) {
        logo.setImageURI(Uri.parse(destination.getPhotoBanner()));
        name.setText(destination.getTitle());
        // The distance runs from the coordinates held in CacheManager.instance to the
        // destination's own coordinates. DateUtils.getDistanceText turns it into text.
        range.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(),CacheManager.instance.getLng(),
                destination.getLat(),destination.getLng()));
        // Two titles are swapped for a different place name before the weather request, and any
        // other title is sent unchanged. A null title throws here.
        String str = destination.getTitle();
        if(str.equals("白浪"))
        {
            str = "茅箭区";
        }
        else if(str.equals("武当山"))
        {
            str = "丹江口";
        }
        // The weather text arrives through onWeatherLoaded rather than as a return value. Until
        // that callback runs, the weather view keeps whatever text it held before.
        WeatherHelper.instance.getWetherData(getContext(), str, new WeatherHelper.WeatherCallback() {
            @Override
            public void onWeatherLoaded(String str) {
                weather.setText(str);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_area_item_item;
    }
}
