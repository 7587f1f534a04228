/*
 * Shows one square thumbnail sized so three fit across the screen, loaded through Fresco.
 * initViews finds the image view and computes the side length once. loadImage then requests each
 * url decoded at that size and hands over the view's current controller for reuse.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.util.DisplayUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shiyan.wudanglvyou.R;

public class PhotosImageItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private SimpleDraweeView photoView;
    private int imageSize;


    public PhotosImageItem(Context context) {
        super(context);
    }

    public PhotosImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosImageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

            photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            // The side length is the screen width less dp2px(4), split three ways: with a width of
            // 1080 and dp2px returning 12, it is (1080 - 12) / 3 = 356 pixels. If any step throws,
            // the catch prints it and imageSize stays 0.
            imageSize = (DisplayUtil.getScreenWidth(photoView.getContext()) - DisplayUtil.dp2px(photoView.getContext(), 4)) / 3;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void loadImage(String url, Context context) {

        // ResizeOptions asks the pipeline to decode near imageSize by imageSize rather than at
        // full resolution, which keeps memory low when many cells are on screen.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                .build();

        // Passing the old controller lets Fresco reuse it when the cell is loaded again, instead
        // of building a fresh one every time.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController());
        AbstractDraweeController controller = builder.setImageRequest(request).build();
        photoView.setController(controller);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photos_image_item_item;
    }
}
