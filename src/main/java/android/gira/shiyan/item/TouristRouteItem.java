/*
 * Custom layout that fills one tourist-route card from a TravelDetail. It shows a thumbnail loaded
 * from the thumb URI through Fresco's SimpleDraweeView, the name, a per-person price and a tag
 * line combining tag and departure place.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.TravelDetail;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

/**
 * 旅游路线自定义View
 */

public class TouristRouteItem extends BaseCustomLayout {

    private TextView priceView;
    private TextView nameView;
    private TextView tagView;
    private SimpleDraweeView thumbView;

    public TouristRouteItem(Context context) {
        super(context);
    }

    public TouristRouteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouristRouteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_touristroute_item_item;
    }

    /**
     * The view lookups sit in one try block. If any lookup throws, the exception is printed and
     * the lookups after it do not run.
     */
    @Override
    protected void initViews() {
        try {
            thumbView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            nameView = (TextView) findViewById(R.id.tv_name);
            priceView = (TextView) findViewById(R.id.tv_price);
            tagView = (TextView) findViewById(R.id.tv_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the views assigned in initViews. The price gets the suffix "/人", and the tag line
     * joins tag and place, e.g. tag "亲子" and place "十堰" give "亲子|十堰出发". Uri.parse is given the
     * thumb string exactly as returned.
     */
    public void bind(TravelDetail entry, Context context) {
        thumbView.setImageURI(Uri.parse(entry.getThumb()));
        nameView.setText(entry.getName());
        priceView.setText(entry.getPrice()+"/人");
        tagView.setText(entry.getTag()+"|"+entry.getPlace()+"出发");
    }


}
