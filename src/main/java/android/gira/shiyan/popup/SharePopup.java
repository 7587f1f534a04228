/*
 * Offers a choice of WeChat chat, WeChat Moments or cancel in a popup. onClick closes it, and for
 * the first two choices shareToWechat builds a web page message from the stored title, description
 * and url and sends it through the WeChat SDK. These fields are fixed at construction, so every
 * share from one popup sends the same page.
 */
package android.gira.shiyan.popup;

import android.app.Activity;
import android.gira.shiyan.util.BitmapUtil;
import android.gira.shiyan.util.ToastUtil;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.shiyan.wudanglvyou.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat or to WeChat Moments, with the title and description given and
 * the app icon as its picture.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {

    private final Activity context;
    private final String title;
    private final String description;
    private final String url;

    public SharePopup(Activity context, String title, String description, String imageUrl, String url) {
        // Full width, wrapping its content and focusable, like FilterListPopup.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.title = title;
        this.description = description;
        this.url = url;
        getContentView().findViewById(R.id.tv_wechat).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_moments).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Closing first means that cancel, or any other id, ends with just the popup gone.
        dismiss();
        if (v.getId() == R.id.tv_wechat) {
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == R.id.tv_moments) {
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    private void shareToWechat(int scene) {
        // The true argument turns on the SDK's check of the app signature; a new API object is
        // made for each share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Without WeChat on the device, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMessage("您还未安装微信客户端");
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // The launcher icon, compressed by BitmapUtil into the bytes thumbData takes, is always
        // the thumbnail.
        message.thumbData = BitmapUtil.compressBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each transaction text unique, so a reply from WeChat can be told
        // apart from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
