/*
 * Shows a selectable square thumbnail, which is the plain photo cell plus a checkbox that reports
 * the image's url. initViews reveals the checkbox and computes the cell size. loadImage loads the
 * url through Fresco, resets the checkbox, then attaches a listener that posts a QueryEvent on the
 * default EventBus whenever the box changes.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.QueryEvent;
import android.gira.shiyan.util.DisplayUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class PhotosImageSelectMoreItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private SimpleDraweeView photoView;
    private CheckBox checkBox;
    private int imageSize;


    public PhotosImageSelectMoreItem(Context context) {
        super(context);
    }

    public PhotosImageSelectMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosImageSelectMoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        try {
            // The layout is the same one the plain photo item uses, and only this class sets the
            // checkbox visible.
            checkBox = (CheckBox) findViewById(R.id.cb_logo);
            checkBox.setVisibility(View.VISIBLE);
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

            photoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
            // The sizing matches the plain photo item: with a width of 1080 and dp2px returning
            // 12, each side is 356 pixels. A failure here is printed and leaves imageSize at 0.
            imageSize = (DisplayUtil.getScreenWidth(photoView.getContext()) - DisplayUtil.dp2px(photoView.getContext(), 4)) / 3;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void loadImage(final String url, Context context) {

        // Decoding is capped at the cell size, so many thumbnails can be held at once.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController());
        AbstractDraweeController controller = builder.setImageRequest(request).build();
        photoView.setController(controller);
        // A recycled cell starts unchecked, cleared before the new listener is set so that the
        // previous url is not reported; the new listener then reports the current url.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event carries only the url, not isChecked. Checking and unchecking therefore
                // post identical events, and a receiver that needs the state must track the toggle
                // itself.
                EventBus.getDefault().post(new QueryEvent(url));
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photos_image_item_item;
    }
}
