/*
 * Renders one scenic product photo card whose name and introduction sit with a fixed-height image.
 * initViews fixes the card height from the screen width and turns on the text block. bindPhoto
 * loads the photo at the card size through Fresco and fills the two text views. The card shares
 * its layout with the gallery photo item, which never touches the text block, so this class is the
 * one that makes it visible.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.ProductInfo;
import android.gira.shiyan.util.DisplayUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class ScenicSportPhotosItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private LinearLayout textLayout;
    private SimpleDraweeView photoView;
    private TextView descView;
    private TextView nameView;

    private int itemHeight;
    private int itemWidth;

    public ScenicSportPhotosItem(Context context) {
        super(context);
    }

    public ScenicSportPhotosItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScenicSportPhotosItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
            textLayout = (LinearLayout) findViewById(R.id.ll_text);
            photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            nameView = (TextView) findViewById(R.id.tv_name);
            descView = (TextView) findViewById(R.id.tv_des);
            // Both sizes start from the screen width less dp2px(40). With a width of 1080 and
            // dp2px returning 120, the width is 960 and the height is 960 * 3 / 5 = 576.
            itemHeight = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 40)) * 3 / 5;
            itemWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 40);
            // The root takes the parent's width but the computed height. itemWidth serves only as
            // the decode target.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , itemHeight);
            rootLayout.setLayoutParams(params);
            // Doing this once at creation makes the text block visible on every card before any
            // bind.
            textLayout.setVisibility(VISIBLE);
        } catch (Exception exp) {
            // A failure is printed and leaves the later fields at their defaults, including both
            // sizes if the sizing step did not finish.
            exp.printStackTrace();
        }
    }


    public void bindPhoto(ProductInfo photo, Context context) {

        // The decode size is capped at the card's computed width and height.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(photo.getUrl()))
                .setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
                .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController());
        AbstractDraweeController controller = builder.setImageRequest(request).build();
        photoView.setController(controller);
        // The name and intro overwrite whatever a rebound card showed before.
        nameView.setText(photo.getProductname());
        descView.setText(photo.getProductintro());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_photos_item_item;
    }
}
