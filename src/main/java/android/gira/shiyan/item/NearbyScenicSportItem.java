/*
 * Nearby list row for a ScenicDetail, showing its thumbnail and name in the layout shared with the
 * nearby food and hotel rows.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.ScenicDetail;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class NearbyScenicSportItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;

    public NearbyScenicSportItem(Context context) {
        super(context);
    }

    public NearbyScenicSportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyScenicSportItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Both ids come from the shared nearby layout.
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * Requires initViews to have run first, since it writes through the two fields set there; the
     * thumb string becomes the image URI.
     */
    public void bindData(final ScenicDetail scenicSport, Context context) {
        logoView.setImageURI(Uri.parse(scenicSport.getThumb()));
        nameView.setText(scenicSport.getName());
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_item_item;
    }

}
