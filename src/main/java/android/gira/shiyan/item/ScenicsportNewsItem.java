/*
 * Renders one news row with a thumbnail, title, input time and read count. initViews finds the
 * four views, and bindNews copies the news fields into them.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.NewsInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class ScenicsportNewsItem extends BaseCustomLayout {
    private SimpleDraweeView photoView;
    private TextView titleView;
    private TextView timeView;
    private TextView readView;

    public ScenicsportNewsItem(Context context) {
        super(context);
    }

    public ScenicsportNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScenicsportNewsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        titleView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        readView = (TextView) findViewById(R.id.tv_read);
    }

    public void bindNews(NewsInfo news, Context context) {
        // This load sets the URI directly with no resize options, unlike the other image cells, so
        // this code puts no cap on the decode size.
        photoView.setImageURI(Uri.parse(news.getThumb()));
        titleView.setText(news.getTitle());
        timeView.setText(news.getInputtime());
        // The read count is followed by a fixed Chinese suffix meaning people who browsed. The
        // time string is shown as received, without date formatting.
        readView.setText(news.getReadpoint()+"人浏览");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_scenicsportnews_item_item;
    }
}
