/*
 * Renders one photo cell of a two-column gallery with a fixed 3:4 width-to-height shape and a
 * marker for the cover photo. initViews computes the cell size once and pins the root layout's
 * height. bindPhoto loads the photo url through Fresco at that size and shows the marker text only
 * when the photo is flagged as the cover.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.ProductInfo;
import android.gira.shiyan.util.DisplayUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class PhotosItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private TextView mainText;
    private SimpleDraweeView photoView;
    private int itemHeight;
    private int itemWidth;

    public PhotosItem(Context context) {
        super(context);
    }

    public PhotosItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

            photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            mainText = (TextView) findViewById(R.id.tv_main);
            // The width is half the screen width minus twice dp2px(2). With a width of 1080 and
            // dp2px returning 6, that is 540 - 12 = 528, and the height below is 528 * 4 / 3 =
            // 704. Multiplying before dividing leaves the integer rounding to the last step.
            itemWidth = DisplayUtil.getScreenWidth(getContext()) / 2 - DisplayUtil.dp2px(getContext(), 2) * 2;
            itemHeight = itemWidth * 4 / 3;
            // The width follows the parent while the height is fixed, so every cell has the same
            // height whatever the photo's proportions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , itemHeight);
            rootLayout.setLayoutParams(params);
        } catch (Exception exp) {
            // A failure is printed, and the fields assigned after the failing step keep their
            // defaults.
            exp.printStackTrace();
        }
    }

    public void bindPhoto(ProductInfo photo, Context context) {

        // The decode target matches the cell, so large photos are downsampled before they are
        // displayed.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(photo.getUrl()))
                .setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
                .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController());
        AbstractDraweeController controller = builder.setImageRequest(request).build();
        photoView.setController(controller);

        // Only an iscover value of exactly 1 shows the marker, and any other value, such as 0 or
        // 2, hides it. Both branches set visibility, so a rebound cell never keeps the previous
        // photo's marker.
        if (photo.getIscover() == 1) {
            mainText.setVisibility(View.VISIBLE);
        } else {
            mainText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_photos_item_item;
    }
}
