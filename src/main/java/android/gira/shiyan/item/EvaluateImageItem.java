/*
 * Shows one picture from a review's picture list as a grid cell. bindImage loads the given string
 * into the drawee view as a URI.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class EvaluateImageItem extends BaseCustomLayout {
    private RelativeLayout root;
    private SimpleDraweeView image;

    public EvaluateImageItem(Context context) {
        super(context);
    }

    public EvaluateImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateImageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Any exception during the lookups is printed and swallowed, so construction still
        // finishes. A field whose lookup failed stays null.
        try{
            root         = (RelativeLayout)findViewById(R.id.rl_root);
            image    = (SimpleDraweeView) findViewById(R.id.iv_logo);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The string goes through Uri.parse and is handed to the Fresco drawee view, which loads the
     * image. The context argument is not used.
     */
    public void bindImage(String str, final Context context) {
        image.setImageURI(Uri.parse(str));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photos_image_item_item;
    }
}
