/*
 * Nearby list row for an Attraction: bindData puts its thumbnail in the logo view and its name in
 * the name view. It shares one layout resource with NearbyHotelItem and NearbyScenicSportItem,
 * which differ only in the model type they bind.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Attraction;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class NearbyFoodItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;

    public NearbyFoodItem(Context context) {
        super(context);
    }

    public NearbyFoodItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyFoodItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void bindData(final Attraction attraction, Context context) {
        logoView.setImageURI(Uri.parse(attraction.getThumb()));
        nameView.setText(attraction.getName());
    }



    @Override
    protected int getLayoutId() {
        // This layout is shared, so it must keep the iv_logo and tv_name ids that all three nearby
        // rows look up.
        return R.layout.fragment_nearby_item_item;
    }

}
