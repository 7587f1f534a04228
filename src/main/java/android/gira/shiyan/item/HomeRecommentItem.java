/*
 * Shows a MenuItem as a tile: its image, loaded by Fresco from the string returned by getImage,
 * and its name.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.MenuItem;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class HomeRecommentItem extends BaseCustomLayout{
    private SimpleDraweeView logo;
    private TextView name;

    public HomeRecommentItem(Context context) {
        super(context);
    }

    public HomeRecommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        logo        = (SimpleDraweeView)findViewById(R.id.iv_logo);
        name         = (TextView)findViewById(R.id.tv_name);

    }

    /**
     * Both views are set on every call, so reusing the tile for another MenuItem replaces both the
     * image URI and the text.
     */
    public void bindData(final MenuItem menuItem, Context context) {
        logo.setImageURI(Uri.parse(menuItem.getImage()));
        name.setText(menuItem.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homerecomment_item_item;
    }
}
