/*
 * Shows a "更多" menu of facility shortcuts. Each row opens OtherFragment in SharedFragmentActivity
 * with the cached coordinates, a category code and the row's label. It is subscribed to EventBus
 * from onCreate to onDestroy, so a StartEvent finishes the host activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.StartEvent;
import android.gira.shiyan.util.CacheManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多设施服务的Fragment
 */

public class MainMoreFragment extends BaseFragment {

    /**
     * 标题栏标题
     */
    private TextView tvTitle;
    /**
     * 车主之家
     */
    private TextView tvOwner;
    /**
     * 公共厕所
     */
    private TextView tvToilet;
    /**
     * 加油站
     */
    private TextView tvComeon;
    /**
     * 汽车维修点
     */
    private TextView tvWeixiu;
    /**
     * 医院
     */
    private TextView tvHospital;
    /**
     * The row that opens OtherFragment with type "tcc". Its label text is sent as the name.
     */
    private TextView tvTcc;
    /**
     * 标题栏的返回键
     */
    private ImageView ivTitleBack;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_more;
    }

    @Override
    protected void initViews(View mView) {
        // The back arrow finishes the whole host activity rather than popping a fragment.
        ivTitleBack = (ImageView) mView.findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(this);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        // The title is set in code, so the layout's own title text is overwritten.
        tvTitle.setText("更多");

        tvOwner = (TextView) mView.findViewById(R.id.tv_owner);
        tvOwner.setOnClickListener(this);
        tvToilet = (TextView) mView.findViewById(R.id.tv_toilet);
        tvToilet.setOnClickListener(this);
        tvComeon = (TextView) mView.findViewById(R.id.tv_comeon);
        tvComeon.setOnClickListener(this);
        tvWeixiu = (TextView) mView.findViewById(R.id.tv_weixiu);
        tvWeixiu.setOnClickListener(this);
        tvHospital = (TextView) mView.findViewById(R.id.tv_hospital);
        tvHospital.setOnClickListener(this);
        tvTcc = (TextView) mView.findViewById(R.id.tv_tcc);
        tvTcc.setOnClickListener(this);
    }
    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            // 返回
            getActivity().finish();
        } else if (v.getId() == R.id.tv_owner) {
            // 车主之家
            Bundle mBundle = new Bundle();
            // The coordinates are sent as strings built by concatenation, so OtherFragment has to
            // parse them back. Each tap reads the current cached position.
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            // Each row sends its own code: "4s", "gc", "jyz", "qcwxd", "tcc" or "yy". The name is
            // read from the label text, so changing the label in the layout changes what is sent.
            mBundle.putString("type", "4s");
            mBundle.putString("name", tvOwner.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        } else if (v.getId() == R.id.tv_toilet) {
            // 公共厕所
            Bundle mBundle = new Bundle();
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            mBundle.putString("type", "gc");
            mBundle.putString("name", tvToilet.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        } else if (v.getId() == R.id.tv_comeon) {
            // 加油站
            Bundle mBundle = new Bundle();
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            mBundle.putString("type", "jyz");
            mBundle.putString("name", tvComeon.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        } else if (v.getId() == R.id.tv_weixiu) {
            //汽车维修点
            Bundle mBundle = new Bundle();
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            mBundle.putString("type", "qcwxd");
            mBundle.putString("name", tvWeixiu.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        }else if(v.getId() == R.id.tv_tcc){
            Bundle mBundle = new Bundle();
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            mBundle.putString("type", "tcc");
            mBundle.putString("name", tvTcc.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        }else if(v.getId() == R.id.tv_hospital){
            //医院
            Bundle mBundle = new Bundle();
            // The hospital row is checked last, and it sends code "yy".
            mBundle.putString("lat", "" + CacheManager.instance.getLat());
            mBundle.putString("lng", "" + CacheManager.instance.getLng());
            mBundle.putString("type", "yy");
            mBundle.putString("name", tvHospital.getText().toString());
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, mBundle);
        }
    }
    /**
     * Fragment 生命周期
     */
    @Override
    public void onResume() {
        // Only calls super. Nothing here depends on the resume or pause state.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The register call needs at least one @Subscribe method, which the StartEvent handler
        // provides. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartEvent event) {
        // Any StartEvent finishes the host activity, whether or not this fragment is visible.
        getActivity().finish();
    }
}
