/*
 * Nearby list row for a Hotel that binds only its thumbnail and name; the hotel's price, range and
 * tag are not shown here.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Hotel;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class NearbyHotelItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;

    public NearbyHotelItem(Context context) {
        super(context);
    }

    public NearbyHotelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyHotelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * Each call overwrites both views, so a recycled row carries nothing over from the previous
     * hotel.
     */
    public void bindData(final Hotel hotel, Context context) {
        logoView.setImageURI(Uri.parse(hotel.getThumb()));
        nameView.setText(hotel.getName());
    }



    @Override
    protected int getLayoutId() {
        // Same layout as the other nearby rows, so an edit to it affects all of them.
        return R.layout.fragment_nearby_item_item;
    }

}
