/*
 * Shows a web page in a WebView with a title bar. The arguments give the title, whether sharing is
 * offered, and either a "url" to load or raw HTML under "data". Page events are handled through
 * CommonWebView's listener: tel: links open the dialler instead of loading, and each finished page
 * passes its HTML to a JavaScript interface. The back button steps back through WebView history
 * before closing, and the share button opens a SharePopup with the current page's title and URL.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.popup.SharePopup;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.view.CommonWebView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class WebViewFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    private CommonWebView webView;
    private RelativeLayout titleLayout;
    private ImageView titleBackView;
    private ImageView closeView;
    private TextView titleView;
    private TextView shareView;

    @Override
    protected void initViews(View view) {
        shareView = (TextView) view.findViewById(R.id.tv_right);
        shareView.setOnClickListener(this);
        shareView.setText("分享");
        webView = (CommonWebView) view.findViewById(R.id.webview);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleBackView = (ImageView) view.findViewById(R.id.iv_title_back);
        titleBackView.setOnClickListener(this);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        closeView.setVisibility(View.VISIBLE);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(getArguments().getString("title"));
        // Sharing stays at whatever visibility the layout gives unless the "share" argument is
        // true.
        if (getArguments().getBoolean("share")) {
            shareView.setVisibility(View.VISIBLE);
        }

        // A non-empty "url" takes priority; only otherwise is the "data" HTML rendered, with the
        // app's save-file path as the base for relative references.
        if (!DateUtils.isEmpty(getArguments().getString("url"))) {
            webView.loadUrl(getArguments().getString("url"));
        } else {
            webView.loadDataWithBaseURL(FileUtil.getSaveFilePath(getActivity()), getArguments().getString("data"), "text/html", "utf-8", null);
        }
        webView.setOnPageLoadListener(new CommonWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean handled = false;
                // Turns off the loading indicator for every navigation the page starts, whether or
                // not it is handled here.
                WebViewFragment.this.webView.setIsShowLoading(false);
                // Returning true for tel: links stops the WebView from loading them and hands them
                // to the system; every other URL returns false and loads in the WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebViewFragment.this.startActivity(intent);
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // hands the loaded page's HTML to the local_obj JavaScript interface
                webView.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            }
        });
    }

    SharePopup sharePopup;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            // Back walks the page history first and only closes the activity once there is nothing
            // to go back to; the close button always closes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_close) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_right) {

            // Reads the title and URL at tap time, so the shared link is the page currently shown,
            // not the one first loaded.
            sharePopup = new SharePopup(getActivity(),webView.getWebView().getTitle(),webView.getWebView().getTitle(),null,webView.getWebView().getUrl());
            sharePopup.showAsDropDown(shareView);
        }
    }
}
