/*
 * Shows a scenic spot from a ScenicDetail with its thumbnail, name, range, a sale price, and the
 * regular price drawn struck through.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.ScenicDetail;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HomeScenicSportItem extends BaseCustomLayout {
    private RelativeLayout root;
    private TextView name,range,salePrice,price;
    private SimpleDraweeView logo;

    public HomeScenicSportItem(Context context) {
        super(context);
    }

    public HomeScenicSportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScenicSportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Lookup errors are printed and swallowed so construction still completes. A field whose
        // lookup failed stays null, and bindData then throws on it.
        try{
            root         = (RelativeLayout)findViewById(R.id.rl_root);
            logo         = (SimpleDraweeView)findViewById(R.id.iv_logo);
            name         = (TextView)findViewById(R.id.tv_name);
            range        = (TextView)findViewById(R.id.tv_range);
            salePrice         =(TextView)findViewById(R.id.tv_salePrice);
            price      =(TextView)findViewById(R.id.tv_price);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void bindData(final ScenicDetail scenicDetail, final Context context) {
        logo.setImageURI(Uri.parse(scenicDetail.getThumb()));
        name.setText(scenicDetail.getName());
        range.setText(scenicDetail.getRange());
        // The sale price gets both the yuan sign and the per-person suffix, while the regular
        // price gets only the suffix. A sale price of "80" and a price of "120" show as "￥80/人"
        // and "120/人".
        salePrice.setText("￥"+scenicDetail.getSalePrice()+"/人");
        price.setText(scenicDetail.getPrice()+"/人");
        // The strike-through is added to this view's own paint flags, so it stays for every later
        // bind of the view.
        price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_scenicsport_item_item;
    }
}
