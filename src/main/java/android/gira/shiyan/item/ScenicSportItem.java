/*
 * Renders one scenic spot card with a wide thumbnail, the name, an optional short intro, an
 * optional tag, a distance label and a button that starts navigation. initViews computes the image
 * size and fixes the card's overall size. bindSpot fills the card and sets visibility in both
 * branches for each optional part, so a rebound card never keeps an earlier spot's visibility. The
 * go button stores a Route from the cached current position to the spot in CacheManager, then
 * opens the map screen without arguments.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.MapFragment;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shiyan.wudanglvyou.R;

public class ScenicSportItem extends BaseCustomLayout {

    private RelativeLayout rootLayout;
    private SimpleDraweeView photoView;
    private TextView nameView;
    private TextView introView;
    private TextView rangeView;
    private TextView tagView;
    private TextView goButton;
    private int imageWidth;
    private int imageHeight;

    public ScenicSportItem(Context context) {
        super(context);
    }

    public ScenicSportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScenicSportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
            photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            nameView = (TextView) findViewById(R.id.tv_name);
            introView = (TextView) findViewById(R.id.tv_des);
            rangeView = (TextView) findViewById(R.id.tv_range);
            goButton = (TextView) findViewById(R.id.bt_go);
            tagView = (TextView) findViewById(R.id.tv_tag);
            // The card width is the screen width less dp2px(20). With a width of 1080 and dp2px
            // returning 60, the width is 1020 and the image height is 1020 * 12 / 26 = 470.
            // Multiplying first matters, because dividing first would give 39 * 12 = 468.
            imageWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 20);
            imageHeight = imageWidth * 12 / 26;
            // The card height adds dp2px(110) to the image height. Continuing the example with
            // dp2px returning 330, the card is 1020 by 800 pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (imageWidth, imageHeight + DisplayUtil.dp2px(getContext(), 110));
            rootLayout.setLayoutParams(params);
        } catch (Exception exp) {
            // If any lookup or calculation throws, the exception is printed and the fields
            // assigned after that point keep their defaults.
            exp.printStackTrace();
        }
    }

    public void bindSpot(final ScenicDetail scenic, final Context context) {
        // The intro is shown only when DateUtils.isEmpty reports it non-empty, and is hidden
        // otherwise.
        if (!DateUtils.isEmpty(scenic.getShort_intro())) {
            introView.setVisibility(View.VISIBLE);
            introView.setText(scenic.getShort_intro());
        } else {
            introView.setVisibility(View.GONE);
        }

        // String.contains is case-sensitive, so only a tag holding an uppercase A is shown. When
        // it is shown, the whole tag string is displayed, not just the letter.
        if (scenic.getTag().contains("A")) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(scenic.getTag());
        } else {
            tagView.setVisibility(View.GONE);
        }

        // The thumbnail is decoded at the card's image size rather than at full resolution.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(scenic.getThumb()))
                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController());
        AbstractDraweeController controller = builder.setImageRequest(request).build();
        photoView.setController(controller);
        nameView.setText(scenic.getName());
        // The range text is taken as given from the spot, not computed from the cached position as
        // the place cell does.
        rangeView.setText(scenic.getRange());
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route starts from the cached position at tap time, and the destination
                // coordinates are copied as received from the spot.
                Route route = new Route();
                route.setCurrentName("当前位置");
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(scenic.getName());
                route.setGoLng(scenic.getLng());
                route.setGoLat(scenic.getLat());
                // The route is written before the map screen is started, and the start call itself
                // carries no bundle.
                CacheManager.instance.saveCacheData(route);
                SharedFragmentActivity.start(context, MapFragment.class, null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_item_item;
    }
}
