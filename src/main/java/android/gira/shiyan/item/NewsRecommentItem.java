/*
 * Recommended news row: initViews finds a logo and a title view, and bindData shows a NewsInfo's
 * thumbnail and title in them.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.NewsInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class NewsRecommentItem extends BaseCustomLayout {

    private TextView titleView;
    private SimpleDraweeView logoView;

    public NewsRecommentItem(Context context) {
        super(context);
    }

    public NewsRecommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsRecommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        // A failure in the lookups is printed and swallowed, so inflation goes on. If that happens
        // a field can stay null, and a later bindData call then throws when it writes to that
        // field.
        try {
            logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            // The title goes into the view with id tv_name, the id the other rows use for names.
            titleView = (TextView) findViewById(R.id.tv_name);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindData(final NewsInfo newsInfo, Context context) {
        logoView.setImageURI(Uri.parse(newsInfo.getThumb()));
        titleView.setText(newsInfo.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_recomment_item_item;
    }
}
