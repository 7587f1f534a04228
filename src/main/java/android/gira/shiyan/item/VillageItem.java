/*
 * Custom layout showing a village's banner photo, name and address, plus a go link. Tapping go
 * builds a Route from the location held in CacheManager to the village's coordinates and stores it
 * with CacheManager.saveCacheData. It then opens MapFragment inside SharedFragmentActivity with
 * null arguments, so the route is not passed to the new screen directly and exists only in that
 * cache.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.MapFragment;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.Village;
import android.gira.shiyan.util.CacheManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class VillageItem extends BaseCustomLayout {

    private TextView nameView;
    private SimpleDraweeView photoView;
    private TextView addressView;
    private TextView goView;

    public VillageItem(Context context) {
        super(context);
    }

    public VillageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VillageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_village_item_item;
    }

    @Override
    protected void initViews() {
        photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        goView = (TextView) findViewById(R.id.tv_go);
    }

    public void bind(final Village entry, final Context context) {
        photoView.setImageURI(Uri.parse(entry.getPhotoBanner()));
        nameView.setText(entry.getName());
        addressView.setText(entry.getAddr());
        goView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Route route = new Route();
                route.setCurrentName("当前位置");
                // The cached coordinates become strings by concatenation with "". The village's
                // own lng and lat are passed exactly as its getters return them.
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                // The destination label is always "十堰市", whichever village was tapped; only the
                // coordinates vary.
                route.setGoName("十堰市");
                route.setGoLng(entry.getLng());
                route.setGoLat(entry.getLat());

                // The route is saved before the map screen is started.
                CacheManager.instance.saveCacheData(route);
                SharedFragmentActivity.start(context, MapFragment.class, null);
            }
        });
    }

}
