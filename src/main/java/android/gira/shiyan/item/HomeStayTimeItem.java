/*
 * Row that shows one time slot: initViews finds the time text and the root layout, and bindData
 * writes the slot's current time into the text view.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.DateUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class HomeStayTimeItem extends BaseCustomLayout {

    private TextView timeView;
    private RelativeLayout rootLayout;

    public HomeStayTimeItem(Context context) {
        super(context);
    }

    public HomeStayTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStayTimeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        timeView=(TextView) findViewById(R.id.tv_time);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    }

    /**
     * Only the text changes on each bind; the root layout found in initViews is not touched here,
     * so its look stays as the layout defines it.
     */
    public void bindData(final TimeSlot timeSlot, Context context) {

        // When the time is empty, the text view is cleared so that it does not keep what it last showed.
        if (!DateUtils.isEmpty(timeSlot.getCurrenttime())){
            timeView.setText(timeSlot.getCurrenttime());
        } else {
            timeView.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain tv_time and rl_root, the ids that initViews looks up.
        return R.layout.fragment_homestay_time_detail_item_item;
    }
}
