/*
 * Custom layout for one bus route option, with a summary line and a path line both produced by
 * RouteFormatUtil from an AMap BusPath. The selected flag switches the row between two modes.
 * Selected lets the go button post a RoutePathEvent for the path. Unselected hides the go area,
 * and a tap on the row posts CountEvent(3).
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.CountEvent;
import android.gira.shiyan.util.RouteFormatUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class TransportationItem extends BaseCustomLayout {
    private TextView nameView;
    private RelativeLayout rootLayout;
    private RelativeLayout goLayout;
    private TextView lineView;
    private Button goButton;
    /**
     * Defaults to true, so an item never given setCurrentClick behaves as selected.
     */
    private boolean selected = true;

    public TransportationItem(Context context) {
        super(context);
    }

    public TransportationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransportationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transportation_item_item;
    }

    @Override
    protected void initViews() {
        goLayout = (RelativeLayout) findViewById(R.id.rl_go);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        nameView = (TextView) findViewById(R.id.tv_name);
        lineView = (TextView) findViewById(R.id.tv_lu);
        goButton = (Button) findViewById(R.id.bt_go);
    }

    /**
     * The flag is read here for the go area's visibility and again at click time inside both
     * listeners. A later setCurrentClick therefore changes which click posts an event, without
     * another bind.
     */
    public void bind(final BusPath entry, Context context) {
        if (!selected) {
            goLayout.setVisibility(GONE);
        }
        nameView.setText(RouteFormatUtil.formatBusSummary(entry));
        lineView.setText(RouteFormatUtil.formatBusPath(entry));
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected) {
                    EventBus.getDefault().post(new RoutePathEvent(entry));
                }
            }
        });
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selected) {
                    EventBus.getDefault().post(new CountEvent(3));
                }
            }
        });

    }

    public void setCurrentClick(boolean isClick) {
        this.selected = isClick;
    }
}
