/*
 * Compact row for a recommended hotel. initViews finds the logo, name and price views, and
 * bindData fills them from a Hotel: its name, its price string as given, and its thumbnail loaded
 * from the thumb URL.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Hotel;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HomeStayRecommentItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView priceView;

    public HomeStayRecommentItem(Context context) {
        super(context);
    }

    public HomeStayRecommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStayRecommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
    }


    public void bindData(final Hotel hotel, Context context) {

        nameView.setText(hotel.getName());
        // Unlike HomeStayItem, no currency sign is added; the price text is shown exactly as the
        // Hotel returns it.
        priceView.setText(hotel.getPrice());
        logoView.setImageURI(Uri.parse(hotel.getThumb()));

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_stay_recomment_item_item;
    }

}
