/*
 * Shows a two-entry wheel for choosing a sex. On submit, it posts the chosen string as a TextEvent
 * on EventBus and finishes the activity; tapping the rl_pop background or cancel finishes without
 * posting anything.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.TextEvent;
import android.gira.shiyan.view.wheel.OnWheelChangedListener;
import android.gira.shiyan.view.wheel.WheelView;
import android.gira.shiyan.view.wheel.adapter.ArrayWheelAdapter;
import android.view.View;
import android.widget.Button;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class SelectSexFragment extends BaseFragment implements OnWheelChangedListener {
    private View rootView;
    private WheelView sexWheel;
    private Button submitButton;
    private Button cancelButton;
    /**
     * Wheel item index i shows sexOptions[i], which lets submitSelection turn the current item
     * back into text.
     */
    private String[] sexOptions = {"男", "女"};

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.rl_pop);
        sexWheel = (WheelView) view.findViewById(R.id.wv_sex);
        submitButton = (Button) view.findViewById(R.id.bt_submit);
        cancelButton = (Button) view.findViewById(R.id.bt_cancle);
    }

    private void setListeners() {
        rootView.setOnClickListener(this);
        sexWheel.addChangingListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The wheel starts on index 0. An exception during setup is only printed, leaving the wheel as
     * far as it got.
     */
    private void setupWheel() {
        try {
            sexWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), sexOptions));
            sexWheel.setCurrentItem(0);
            sexWheel.setVisibleItems(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_sex;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Selection is read on submit
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);
        setListeners();
        setupWheel();
    }


    /**
     * Reads the wheel's index only at the moment of the tap, since onWheelChanged stores nothing,
     * and maps it through sexOptions.
     */
    public void submitSelection() {
        EventBus.getDefault().post(new TextEvent(sexOptions[sexWheel.getCurrentItem()]));
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pop:
                getActivity().finish();
                break;
            case R.id.bt_submit:
                submitSelection();
                break;
            case R.id.bt_cancle:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
