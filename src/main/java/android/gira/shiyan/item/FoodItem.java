/*
 * Shows one Attraction as a food list row with its thumbnail, name, range, price and introduction
 * text.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Attraction;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class FoodItem extends BaseCustomLayout {
    private TextView name, range, address, price;
    private SimpleDraweeView logo;

    public FoodItem(Context context) {
        super(context);
    }

    public FoodItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        logo = (SimpleDraweeView) findViewById(R.id.iv_logo);
        name = (TextView) findViewById(R.id.tv_name);
        range = (TextView) findViewById(R.id.tv_range);
        address = (TextView) findViewById(R.id.tv_address);
        price = (TextView) findViewById(R.id.tv_price);

    }

    public void bindData(final Attraction attraction, final Context context) {
        logo.setImageURI(Uri.parse(attraction.getThumb()));
        name.setText(attraction.getName());
        // The introduction is parsed as HTML, so tags are rendered and entities decoded. For
        // example, "<b>Noodles</b> &amp; tea" shows a bold "Noodles" followed by "& tea". The text
        // goes into the view held in the address field.
        address.setText(Html.fromHtml(attraction.getIntro()));
        // Range and price are shown exactly as the model returns them, with no prefix or unit
        // added.
        range.setText(attraction.getRange());
        price.setText(attraction.getPrice());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_foot_item_item;
    }
}
