/*
 * Row that sizes itself to the screen. After finding its child views, initViews gives the root
 * layout a width of the screen less 20dp and a height of the image area plus 110dp. No binding
 * method is defined. Any failure in the lookups or the sizing is printed and swallowed, and the
 * row then keeps its inflated size.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.util.DisplayUtil;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class LineItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;

    private TextView descView;

    private TextView rangeView;
    private TextView goButton;
    private TextView tagView;

    private int itemWidth;
    private int itemHeight;

    private RelativeLayout rootLayout;

    public LineItem(Context context) {
        super(context);
    }

    public LineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

            logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            nameView = (TextView) findViewById(R.id.tv_name);
            descView = (TextView) findViewById(R.id.tv_des);
            rangeView = (TextView) findViewById(R.id.tv_range);
            goButton = (TextView) findViewById(R.id.bt_go);
            tagView = (TextView) findViewById(R.id.tv_tag);

            // screen width minus margins; the image area keeps a 26:12 ratio
            itemWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 20);
            // Integer math truncates here: on a 1080px screen where 20dp is 60px, itemWidth is
            // 1020 and itemHeight is 1020*12/26 = 470.
            itemHeight = itemWidth * 12 / 26;

            // Taking 110dp as 330px, the root becomes 1020 by 470 + 330 = 800 pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight + DisplayUtil.dpToPx(getContext(), 110));
            rootLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_item_item;
    }


}
