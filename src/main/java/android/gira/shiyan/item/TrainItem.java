/*
 * Custom layout for one train result. bind copies a TrainInfo's total time, station names and
 * times, train name and minimum price into text views, and it makes the whole row clickable. A tap
 * posts a ModelEvent carrying that same TrainInfo on the default EventBus, so the reaction to a
 * selection lives in whichever subscriber handles ModelEvent, not in this view.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.ModelEvent;
import android.gira.shiyan.model.TrainInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class TrainItem extends BaseCustomLayout {

    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView priceView;
    private TextView startTimeView;
    private TextView startNameView;
    private TextView endTimeView;
    private TextView endNameView;
    private TextView flightView;
    private boolean selected = true;

    public TrainItem(Context context) {
        super(context);
    }

    public TrainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train_item_item;
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
        startTimeView = (TextView) findViewById(R.id.tv_startTime);
        startNameView = (TextView) findViewById(R.id.tv_startName);
        endTimeView = (TextView) findViewById(R.id.tv_endTime);
        endNameView = (TextView) findViewById(R.id.tv_endName);
        flightView = (TextView) findViewById(R.id.tv_flight);
    }

    public void bind(final TrainInfo entry, Context context) {
        timeView.setText(entry.getAlltime());
        startNameView.setText(entry.getSstationname());
        startTimeView.setText(entry.getStime());
        endNameView.setText(entry.getEstationname());
        endTimeView.setText(entry.getEtime());
        flightView.setText(entry.getTrainname());
        // The minimum price is concatenated after "￥" exactly as getMinprice returns it, with no
        // rounding or formatting, e.g. 299.5 becomes "￥299.5".
        priceView.setText("￥"+entry.getMinprice());
        // Each bind sets a new listener that replaces the previous one. A reused row therefore
        // always posts the entry it was bound to last.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ModelEvent(entry));
            }
        });

    }

    public void setCurrentClick(boolean isClick) {
        this.selected = isClick;
    }

}
