/*
 * Hotel list row. bindData fills a logo, name, intro, range and price from a Hotel, and it shows a
 * tag badge only for a tag that carries a value. The intro is parsed as HTML, so markup in it
 * renders as styled text. initViews must have found the views first.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.util.DateUtils;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HotelItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView rangeView;
    private TextView addressView;
    private TextView priceView;
    private TextView tagView;

    public HotelItem(Context context) {
        super(context);
    }

    public HotelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        rangeView = (TextView) findViewById(R.id.tv_range);
        addressView = (TextView) findViewById(R.id.tv_address);
        priceView = (TextView) findViewById(R.id.tv_price);
        tagView = (TextView) findViewById(R.id.tv_tag);
    }


    public void bindData(final Hotel hotel, Context context) {
        // The tag is hidden when DateUtils.isEmpty reports it empty or when it equals "0"; for
        // example, "0" hides the badge while "hot" shows it. Visibility is set in both branches,
        // so a recycled row never keeps the previous hotel's badge.
        if (!DateUtils.isEmpty(hotel.getTag()) && !hotel.getTag().equals("0")) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(hotel.getTag());
        } else {
            tagView.setVisibility(GONE);
        }

        logoView.setImageURI(Uri.parse(hotel.getThumb()));
        nameView.setText(hotel.getName());
        addressView.setText(Html.fromHtml(hotel.getIntro()));
        rangeView.setText(hotel.getRange());
        priceView.setText(hotel.getPrice());


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_hotel_item_item;
    }


}
