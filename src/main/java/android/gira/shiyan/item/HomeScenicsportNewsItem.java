/*
 * List row that inflates the same layout resource as HotelItem and looks up its logo, name, range,
 * address, price and tag views. It defines no method that fills those views with data.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HomeScenicsportNewsItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView rangeView;
    private TextView addressView;
    private TextView priceView;
    private TextView tagView;

    public HomeScenicsportNewsItem(Context context) {
        super(context);
    }

    public HomeScenicsportNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScenicsportNewsItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Each lookup casts the found view to the type the layout is expected to hold under that
        // id; a view of another type makes the cast throw ClassCastException.
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        rangeView = (TextView) findViewById(R.id.tv_range);
        addressView = (TextView) findViewById(R.id.tv_address);
        priceView = (TextView) findViewById(R.id.tv_price);
        tagView = (TextView) findViewById(R.id.tv_tag);
    }

    @Override
    protected int getLayoutId() {
        // Shared with HotelItem, so an edit to this layout changes both rows.
        return R.layout.fragment_main_hotel_item_item;
    }

}
