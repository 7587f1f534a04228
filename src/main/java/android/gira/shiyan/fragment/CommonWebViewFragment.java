/*
 * Renders the HTML from the "content" argument in a WebView, using the save-file path as base URL
 * so relative references resolve there. A title back click steps back in web history first and
 * finishes the activity only when no page is left.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.util.FileUtil;
import android.view.View;
import android.webkit.WebView;

import com.shiyan.wudanglvyou.R;

public class CommonWebViewFragment extends BaseFragment {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commonwebview;
    }

    @Override
    protected void initViews(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.loadDataWithBaseURL(FileUtil.getSaveFilePath(getActivity()), getArguments().getString("content"), "text/html", "utf-8", null);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        }
    }
}
