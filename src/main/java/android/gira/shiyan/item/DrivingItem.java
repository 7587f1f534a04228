/*
 * Shows one driving route option from an AMap DrivePath: distance and time text from
 * RouteFormatUtil, a route type label, and a button. The currentClick flag, set through
 * setCurrentClick, decides both the button label and which event each tap posts. This lets the
 * same row work in two modes.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.CountEvent;
import android.gira.shiyan.event.DrivePathEvent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import android.gira.shiyan.util.RouteFormatUtil;

public class DrivingItem extends BaseCustomLayout {
    private RelativeLayout root;
    private TextView type,distance,time;
    private Button goButton;
    /**
     * Starts true because its initializer runs after the base constructor. Call setCurrentClick
     * before bindData so the button label matches the mode.
     */
    private boolean currentClick = true;

    public DrivingItem(Context context) {
        super(context);
    }

    public DrivingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrivingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        type         = (TextView)findViewById(R.id.tv_type);
        root         = (RelativeLayout)findViewById(R.id.rl_root);
        goButton     = (Button)findViewById(R.id.bt_go);
        time         = (TextView) findViewById(R.id.tv_time);
        distance     = (TextView) findViewById(R.id.tv_distance);
    }

    /**
     * The label is chosen here at bind time, but both listeners read currentClick only when
     * tapped. Changing the flag after binding changes what gets posted without changing the label
     * until the next bind.
     */
    public void bindData(final DrivePath drivePath, final Context context) {
        if (!currentClick) {
            goButton.setText("导航");
        } else {
            goButton.setText(R.string.go_here);
        }

        distance.setText(RouteFormatUtil.formatDrivePath(drivePath));
        time.setText(RouteFormatUtil.formatDriveSummary(drivePath));
        // The strategy text is replaced at once by the check below, so the type shown depends only
        // on the formatted distance text.
        type.setText(drivePath.getStrategy());
        if(distance.getText().toString().contains("高速")){ // 按距离描述中是否含“高速”设置类型
            type.setText("高速优先");
        }else {
            type.setText("费用优先");
        }
        // With currentClick true the button posts RoutePathEvent, and with false it posts
        // DrivePathEvent. Both carry the bound DrivePath.
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClick) {
                    EventBus.getDefault().post(new RoutePathEvent(drivePath));
                } else {
                    EventBus.getDefault().post(new DrivePathEvent(drivePath));
                }
            }
        });

        // A row tap posts RoutePathEvent when currentClick is true. Otherwise it posts CountEvent
        // with the value 2 and no path.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClick) {
                    EventBus.getDefault().post(new RoutePathEvent(drivePath));
                } else {
                    EventBus.getDefault().post(new CountEvent(2));
                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_driving_item_item;
    }

    public void setCurrentClick(boolean currentClick) {
        this.currentClick = currentClick;
    }
}
