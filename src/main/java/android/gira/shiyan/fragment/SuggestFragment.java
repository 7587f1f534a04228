/*
 * Presents a feedback form under a title bar. The user types a message and an optional phone
 * number and submits them to the "opinion/store" endpoint through ApiClientProvider. The screen
 * closes on success; otherwise the error is shown as a toast. The right title icon opens a dialog
 * that can hand a customer-service number to the phone dialer.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class SuggestFragment extends BaseFragment {
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private ImageView rightImageView;
    private TextView titleView;
    private EditText contentEdit;
    private EditText telEdit;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggest;
    }

    @Override
    protected void initViews(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        rightImageView = (ImageView) view.findViewById(R.id.iv_right);
        rightImageView.setOnClickListener(this);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.mipmap.icon_sugest_tel);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("用户反馈");
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        telEdit = (EditText) view.findViewById(R.id.et_tel);
        submitButton = (Button) view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Empty content only shows a toast and sends nothing. The phone number falls back to the
     * cached user's mobile when its field is empty, and the uid always comes from CacheManager.
     * CacheManager.instance.getUser() must therefore return a user, or the dereference throws.
     */
    public void submitFeedback() {
        final String content = contentEdit.getText().toString();
        if (DateUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入内容");
        } else {
            RequestParams params = new RequestParams();
            params.setContent(content);
            if (DateUtils.isEmpty(telEdit.getText().toString())) {
                params.setTel(CacheManager.instance.getUser().getMobile());
            } else {
                params.setTel(telEdit.getText().toString());
            }
            params.setUid(CacheManager.instance.getUser().getUid());
            ApiClientProvider.getInstance(getActivity()).request("opinion/store",
                    ApiResponse.class, params, new ResultCallback<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            ToastUtil.showMessage("反馈内容提交成功");
                            // The screen may have been closed before the answer came.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        // On failure, nothing is cleared, so the typed content stays in place for
                        // another submit.
                        @Override
                        public void onError(String msg) {
                            ToastUtil.showMessage(msg);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                getActivity().finish();
                break;
            case R.id.iv_right:
                // The number shown in the dialog and the one in the tel: URI are separate
                // literals, so both must change together.
                DialogHelper.instance.showTelDialog(getActivity(), "拨打客服电话", "01234567890", "拨打", "取消", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(Object value) {
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(Object value) {
                    }
                });
                break;
            case R.id.bt_submit:
                submitFeedback();
                break;
        }
    }

}
