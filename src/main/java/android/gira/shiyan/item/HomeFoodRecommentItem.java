/*
 * Shows a recommended Attraction as a small card with its image, name and price. bindData sets all
 * three on every call, so a reused card keeps nothing of the one it showed before.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.Attraction;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HomeFoodRecommentItem extends BaseCustomLayout{
    private SimpleDraweeView image;
    private TextView name,price;

    public HomeFoodRecommentItem(Context context) {
        super(context);
    }

    public HomeFoodRecommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFoodRecommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        image        = (SimpleDraweeView)findViewById(R.id.iv_logo);
        name         = (TextView)findViewById(R.id.tv_name);
        price        =(TextView)findViewById(R.id.tv_price);

    }

    /**
     * Name and price are shown as the model returns them, with no currency sign added.
     */
    public void bindData(final Attraction attraction, Context context) {
        name.setText(attraction.getName());
        price.setText(attraction.getPrice());
        // Uses getImage rather than the getThumb used by the food list row. The string is parsed
        // with Uri.parse and handed to Fresco to load.
        image.setImageURI(Uri.parse(attraction.getImage()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_stay_recomment_item_item;
    }
}
