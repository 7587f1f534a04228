/*
 * Shows one walking route option from an AMap WalkPath: distance and time text from
 * RouteFormatUtil, plus a button. The currentClick flag decides the button label at bind time and
 * which event each tap posts at click time.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.CountEvent;
import android.gira.shiyan.event.WalkPathEvent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import android.gira.shiyan.util.RouteFormatUtil;

public class GoOnFootItem extends BaseCustomLayout {
    private RelativeLayout root;
    private TextView distance,time;
    private Button goButton;
    /**
     * Starts true because its initializer runs after the base constructor. Call setCurrentClick
     * before bindData for the label to match.
     */
    private boolean currentClick = true;

    public GoOnFootItem(Context context) {
        super(context);
    }

    public GoOnFootItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoOnFootItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        root         = (RelativeLayout)findViewById(R.id.rl_root);
        time         = (TextView) findViewById(R.id.tv_time);
        distance     = (TextView) findViewById(R.id.tv_distance);
        goButton     = (Button)findViewById(R.id.bt_go);
    }

    /**
     * Both listeners capture the WalkPath passed here and read currentClick only when tapped.
     * Changing the flag later changes the events posted but not the label.
     */
    public void bindData(final WalkPath walkPath, final Context context) {
        if (!currentClick) {
            goButton.setText("导航");
        } else {
            goButton.setText(R.string.go_here);
        }

        distance.setText(RouteFormatUtil.formatWalkPath(walkPath));
        time.setText(RouteFormatUtil.formatWalkSummary(walkPath));

        // With currentClick true the button posts RoutePathEvent, and with false it posts
        // WalkPathEvent. Both carry the bound path.
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClick) {
                    EventBus.getDefault().post(new RoutePathEvent(walkPath));
                } else {
                    EventBus.getDefault().post(new WalkPathEvent(walkPath));
                }
            }
        });

        // A row tap posts WalkPathEvent when currentClick is true. Otherwise it posts CountEvent
        // with the value 4 and no path.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClick) {
                    EventBus.getDefault().post(new WalkPathEvent(walkPath));
                } else {
                    EventBus.getDefault().post(new CountEvent(4));
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goonfoot_item_item;
    }

    public void setCurrentClick(boolean currentClick) {
        this.currentClick = currentClick;
    }
}
