/*
 * Shows a success message from the "title" argument and one button whose role depends on the "id"
 * argument. With no id the button reads as back and just finishes. With an id it opens
 * OrderDetailFragment in a SharedFragmentActivity, passing that id, and then finishes. The code
 * expects getArguments() to be non-null.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.util.DateUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class SuccessFragment extends BaseFragment {

    private TextView titleView;
    private TextView submitView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_success;
    }

    @Override
    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_success);
        titleView.setText(getArguments().getString("title"));
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // onClick repeats this same isEmpty test on the same key, which keeps the label and the
        // action in step.
        if (DateUtils.isEmpty(getArguments().getString("id"))) {
            submitView.setText("返回");
        } else {
            submitView.setText("查看订单详情");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (DateUtils.isEmpty(getArguments().getString("id"))) {
                    getActivity().finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", getArguments().getString("id"));
                    SharedFragmentActivity.start(getActivity(), OrderDetailFragment.class, bundle);
                    getActivity().finish();
                }
                break;
        }
    }
}
