/*
 * Shows one news article. getParams sends the "id" argument to "article/detail", and onData passes
 * the NewsInfoResponse to showNews. showNews puts the title in a text view and loads the HTML
 * content into a WebView. The base URL from FileUtil.getSaveFilePath lets relative links and
 * images in the article resolve against that local path. The title bar reads a fixed heading, and
 * its back button finishes the activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.model.NewsInfoResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.FileUtil;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class ScenicSpotNewsDetailFragment extends BaseNetFragment {

    private TextView contentText;
    private WebView webView;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_news_detail;
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    public void showNews(NewsInfoResponse detailResponse) {
        contentText.setText(detailResponse.getData().getTitle());
        // The HTML string is loaded directly as UTF-8, with no history URL.
        webView.loadDataWithBaseURL(FileUtil.getSaveFilePath(getActivity()), detailResponse.getData().getContent(), "text/html", "utf-8", null);
    }

    @Override
    protected void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        // The heading is fixed text; the article title goes into contentText instead.
        titleText.setText("资讯详情");
        contentText = (TextView) view.findViewById(R.id.tv_content);
        webView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    public void onData(Object result) {
        showNews((NewsInfoResponse) result);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected String getApiPath() {
        return "article/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        RequestParams request = new RequestParams();
        request.setContentid(getArguments().getString("id"));
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return NewsInfoResponse.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }
}
