/*
 * Renders one bookable time slot with its time, price and tickets left, and enables the cell only
 * when the slot can be bought. bindSlot decides from getRemainNum and getSalePrice. When both are
 * positive, the cell is enabled with dark text and both numbers shown. Anything else clears the
 * numbers, disables the cell and greys the time. Each path sets every text, color and enabled
 * flag, so a rebound cell carries nothing from its previous slot.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.DateUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class TimeItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView priceView;
    private TextView remainView;


    public TimeItem(Context context) {
        super(context);
    }

    public TimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
        remainView = (TextView) findViewById(R.id.tv_num);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    }

    public void bindSlot(TimeSlot slot, Context context) {
        // An empty time clears the text that a recycled cell may still hold.
        if (!DateUtils.isEmpty(slot.getCurrenttime())) {
            timeView.setText(slot.getCurrenttime());
        } else {
            timeView.setText("");
        }
        // For example, 5 left at price 80 shows "￥80" and "剩5" and enables the cell. Either 5 left
        // at price 0 or 0 left at price 80 falls to the disabled branch.
        if (slot.getRemainNum() > 0 && slot.getSalePrice() > 0) {
            if (slot.getSalePrice() > 0) {
                priceView.setText("￥" + slot.getSalePrice());
            }
            if (slot.getRemainNum() > 0) {
                remainView.setText("剩" + slot.getRemainNum());
            }
            rootLayout.setBackgroundResource(R.drawable.button_time);
            rootLayout.setEnabled(true);
            // The text color is set on every path, dark here and grey in the disabled branch.
            timeView.setTextColor(context.getResources().getColor(R.color.tv_4d4d4d));
        } else {
            // Clearing both texts keeps a previously available slot's price and count off a
            // disabled cell.
            priceView.setText("");
            remainView.setText("");
            // Negative counts or prices also reach this branch, and they end disabled too.
            if (slot.getRemainNum() != 0 && slot.getSalePrice() != 0) {
                timeView.setTextColor(context.getResources().getColor(R.color.tv_b2));
                rootLayout.setBackgroundResource(R.drawable.button_time);
                rootLayout.setEnabled(false);
            } else {
                rootLayout.setBackgroundResource(R.drawable.button_time);
                rootLayout.setEnabled(false);
                timeView.setTextColor(context.getResources().getColor(R.color.tv_b2));
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time_detail_item_item;
    }
}
