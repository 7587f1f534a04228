/*
 * Builds its WebView and a centred ProgressBar in code and stacks them in this FrameLayout, the
 * bar added last so it draws above the page. One WebViewClient shows or hides the bar and passes
 * the start, link and finish events on to the listener when one is set. loadUrl, goBack and the
 * rest pass straight to the inner WebView.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with JavaScript on and a spinner while a page loads. The page events go on to the
 * OnPageLoadListener, which may keep a link from loading.
 */
public class CommonWebView extends FrameLayout {

    public interface OnPageLoadListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onPageFinished(WebView webView, String url);
    }

    private final WebView webView;
    private final ProgressBar progressBar;
    private OnPageLoadListener listener;
    /**
     * Read at each page start, so a change takes effect from the next load.
     */
    private boolean isShowLoading = true;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // DOM storage is on as well, for pages that use local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(isShowLoading ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener, or when it returns false, the WebView loads the link itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden at every finish, whatever isShowLoading was when the page started.
                progressBar.setVisibility(GONE);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.listener = listener;
    }

    /** Whether the spinner shows while the next pages load. */
    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * Gives callers the inner WebView for settings or calls not wrapped here.
     */
    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
