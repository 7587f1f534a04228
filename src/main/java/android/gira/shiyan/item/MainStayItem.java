/*
 * Stay list row: initViews finds logo, name, range and price views, and bindData copies a Hotel's
 * thumb, name, range and price into them with no formatting. Unlike HotelItem it uses its own
 * layout resource and shows no tag or intro.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Hotel;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class MainStayItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView rangeView;
    private TextView priceView;

    public MainStayItem(Context context) {
        super(context);
    }

    public MainStayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStayItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        rangeView = (TextView) findViewById(R.id.tv_range);
        priceView = (TextView) findViewById(R.id.tv_price);
    }


    public void bindData(final Hotel hotel, Context context) {

        // The thumb string is parsed as a URI and handed to the Fresco drawee view, which loads
        // the image itself.
        logoView.setImageURI(Uri.parse(hotel.getThumb()));
        nameView.setText(hotel.getName());
        rangeView.setText(hotel.getRange());
        priceView.setText(hotel.getPrice());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_stay_item_item;
    }


}
