/*
 * Builds the comment form and sends it. initViews wires the text box, the rating group and a
 * three-column picture grid, whose last tile is always the add tile. Tapping that tile opens the
 * picture picker. The picker's answer comes back as a StringListEvent, and each path is inserted
 * before the add tile. submit reads the form and the cached user and uploads everything in one
 * multipart request. On success it posts StopEvent and closes the screen.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.EvaluateUploadRecyclerViewAdapter;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.IndexCallback;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment form of a finished order: text, how pleased the user was and pictures. The product
 * comes as "id", the order as "orderid" and its kind as "typeid".
 */
public class EvaluateAddFragment extends BaseFragment {

    private EditText contentEdit;
    private RadioGroup pleasedGroup;
    private EvaluateUploadRecyclerViewAdapter pictureAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_add;
    }

    @Override
    protected void initViews(View view) {
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        ImageView backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("发表评价");
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        pleasedGroup = (RadioGroup) view.findViewById(R.id.rg_pleased);
        Button submitButton = (Button) view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);

        RecyclerView pictureList = (RecyclerView) view.findViewById(R.id.recycleview);
        pictureList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // the empty entry at the end is the add tile
        List<String> pictures = new ArrayList<>();
        pictures.add("");
        pictureAdapter = new EvaluateUploadRecyclerViewAdapter(getActivity(), pictures);
        // Only the add tile, whose entry is empty, opens the picker; tapping a chosen picture does
        // nothing.
        pictureAdapter.setOnItemClickListener(new CountCallback() {
            @Override
            public void onItemClick(int position) {
                if (DateUtils.isEmpty(pictureAdapter.getData().get(position))) {
                    SharedFragmentActivity.start(getActivity(), PhotoImageSelectMoreListFragment.class, null);
                }
            }
        });
        pictureAdapter.setOnDeleteListener(new IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                // The delete listener removes the tapped picture's entry by its index in the
                // adapter's data.
                pictureAdapter.removeItem(index);
            }
        });
        pictureList.setAdapter(pictureAdapter);
    }

    /**
     * Empty text shows a toast and sends nothing. Otherwise the comment goes up with its pictures
     * in one multipart request.
     */
    public void submit() {
        String content = contentEdit.getText().toString();
        if (DateUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入评价内容");
            return;
        }
        RequestParams params = new RequestParams();
        // The arguments must be present, because getArguments is read without a check. The cached
        // user must also exist, since getUser is called three times.
        params.setProductid(getArguments().getString("id"));
        params.setOrder_sn(getArguments().getString("orderid"));
        params.setTypeid(getArguments().getString("typeid"));
        params.setUid(CacheManager.instance.getUser().getUid());
        params.setNickname(CacheManager.instance.getUser().getNickname());
        params.setAvatar(CacheManager.instance.getUser().getAvatar());
        params.setContent(content);
        // No selection reads as -1 and falls through to "3", as does the third button.
        if (pleasedGroup.getCheckedRadioButtonId() == R.id.rb_pleased_1) {
            params.setPleased("1");
        } else if (pleasedGroup.getCheckedRadioButtonId() == R.id.rb_pleased_2) {
            params.setPleased("2");
        } else {
            params.setPleased("3");
        }
        Map<String, File> files = new HashMap<>();
        for (String uri : pictureAdapter.getData()) {
            if (!DateUtils.isEmpty(uri)) {
                files.put(ApiClientProvider.getInstance(getActivity()).randomFileName() + ".jpg", new File(uri.replace("file://", "")));
            }
        }
        showProgress("提交中");
        // All files go under the single field name "piclist[]", so the server receives them as one
        // list.
        ApiClientProvider.getInstance(getActivity()).upload("comment/store", ApiResponse.class, params, "piclist[]", files,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissProgress();
                        ToastUtil.showMessage("评价成功");
                        // the order screens reload and show the order as commented
                        EventBus.getDefault().post(new StopEvent());
                        // The screen may have been closed before the answer came.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The error text from the request is shown as it is, and the form stays
                        // open for another try.
                        dismissProgress();
                        ToastUtil.showMessage(error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_submit) {
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, not just while visible, so picks made
        // on the picker screen still arrive while this one is covered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The pickers post one path or a list of paths; they go in before the add tile, as file uris
     * for the picture views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListEvent event) {
        List<String> paths = new ArrayList<>();
        // A single name wins over the list; the list is used only when the name is empty.
        if (!DateUtils.isEmpty(event.getName())) {
            paths.add(event.getName());
        } else {
            paths.addAll(event.getNames());
        }
        for (String path : paths) {
            pictureAdapter.insertItem(pictureAdapter.getItemCount() - 1, "file://" + path);
        }
    }
}
