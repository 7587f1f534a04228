/*
 * Shows one review: avatar, user name, time, text, an optional grid of its pictures, and an icon
 * shown for a single satisfaction value. initViews sets up the picture grid once. bindData fills
 * the row and gives the grid a new EvaluateImageAdapter for each review.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.adapter.EvaluateImageAdapter;
import android.gira.shiyan.model.Review;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class EvaluateItem extends BaseCustomLayout {
    private ImageView stateIcon;

    private TextView name,time,content;
    private SimpleDraweeView avatar;
    private XRecyclerView recyclerView;
    public EvaluateItem(Context context) {
        super(context);
    }

    public EvaluateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        avatar         = (SimpleDraweeView)findViewById(R.id.iv_user);
        stateIcon        = (ImageView)findViewById(R.id.iv_state);
        name         = (TextView)findViewById(R.id.tv_name);
        time        = (TextView)findViewById(R.id.tv_time);
        content      = (TextView)findViewById(R.id.tv_content);
        recyclerView = (XRecyclerView) findViewById(R.id.recycleview);
        // Three columns, filled row by row vertically. With pull-to-refresh and load-more turned
        // off, the nested XRecyclerView acts as a plain grid.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    public void bindData(final Review obj, final Context context) {
        avatar.setImageURI(Uri.parse(obj.getAvatar()));
        name.setText(obj.getUsername());
        content.setText(obj.getContent());
        time.setText(obj.getAddtime());
        // A review with pictures shows the grid, and one with none hides it. A null picture list
        // would throw on size().
        if(obj.getPiclist().size()>0) {
            recyclerView.setVisibility(VISIBLE);
            // A new adapter is built on each bind, so a reused row never shows the previous
            // review's pictures.
            recyclerView.setAdapter(new EvaluateImageAdapter(obj.getPiclist(), context));

        }else
        {
            recyclerView.setVisibility(GONE);

        }
        // Only the value 3 shows the icon, and every other value hides it. A reused row therefore
        // drops an icon set by an earlier bind.
        if(obj.getPleased() == 3)
        {
            stateIcon.setImageResource(R.mipmap.icon_evaluate_manyi);
            stateIcon.setVisibility(VISIBLE);
        }else
        {
            stateIcon.setVisibility(GONE);
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_item_item;
    }
}
