/*
 * Row showing one room. bindData writes the facilities text, name, price and a thumbnail into
 * views that initViews found, so it relies on initViews having set those fields first. A tap on
 * the thumbnail passes a one-item list holding only the thumb URL, under the key "data", to
 * ImageListFragment through SharedFragmentActivity.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ImageListFragment;
import android.gira.shiyan.model.RoomInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

public class HomeStayItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView priceView;
    private RelativeLayout rootLayout;
    private TextView facilitiesView;

    public HomeStayItem(Context context) {
        super(context);
    }

    public HomeStayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStayItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        nameView=(TextView)findViewById(R.id.tv_name);
        priceView=(TextView)findViewById(R.id.tv_price);
        facilitiesView=(TextView)findViewById(R.id.tv_des);
    }

    public void bindData(final RoomInfo roomInfo, Context context) {
          facilitiesView.setText(roomInfo.getFacilities());


        nameView.setText(roomInfo.getName());
        // The yuan sign is put in front of the raw price, so a price of "280" shows as "￥280".
        priceView.setText("￥"+roomInfo.getPrice());
        logoView.setImageURI(Uri.parse(roomInfo.getThumb()));

        // The listener captures roomInfo, and each bind replaces the earlier listener, so a reused
        // row opens the image of the room it shows now.
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                        /*
              enter photo detail fragment
             */
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(roomInfo.getThumb());

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", imageUrls);
                // The start uses this view's getContext(), not the context passed to bindData.
                SharedFragmentActivity.start(getContext(), ImageListFragment.class, bundle);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_homestay_piao_item_item;
    }
}
