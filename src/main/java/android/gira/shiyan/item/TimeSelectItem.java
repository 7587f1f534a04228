/*
 * Custom layout that shows one time slot as a date and a sale price, styled by availability and by
 * whether it is the chosen slot. setCurrentClick stores the selection flag and bind reads it. The
 * flag must therefore be set before bind for the colours to match, and changing it later shows
 * nothing until bind runs again.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.DateUtils;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class TimeSelectItem extends BaseCustomLayout {

    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView priceView;
    private ImageView arrowView;
    /**
     * Selection flag; it is read only inside bind.
     */
    private boolean selected = false;

    public TimeSelectItem(Context context) {
        super(context);
    }

    public TimeSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time_select_item_item;
    }

    @Override
    protected void initViews() {
        arrowView = (ImageView) findViewById(R.id.iv_right);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        priceView = (TextView) findViewById(R.id.tv_timePrice);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Hides the whole cell when DateUtils.isEmpty reports the date as empty. Otherwise it picks
     * one of three looks: selected (white text on the selected background), available (green time,
     * orange price), or unavailable when the sale price is zero or less (all grey text).
     */
    public void bind(final TimeSlot entry, Context context) {
        if (DateUtils.isEmpty(entry.getDate())) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);

            if (entry.getSalePrice() > 0) {
                if (selected) {
                    rootLayout.setBackgroundResource(R.mipmap.icon_time_selected);
                    timeView.setTextColor(context.getResources().getColor(R.color.white));
                    priceView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    rootLayout.setBackgroundResource(R.mipmap.icon_time_select);
                    timeView.setTextColor(context.getResources().getColor(R.color.tv_1BA174));
                    priceView.setTextColor(context.getResources().getColor(R.color.tv_ff6300));
                }
            } else {
                rootLayout.setBackgroundResource(R.mipmap.icon_time_no_select);
                timeView.setTextColor(context.getResources().getColor(R.color.tv_797979));
                priceView.setTextColor(context.getResources().getColor(R.color.tv_797979));
            }


            // A date ending in "更多日期" shows the arrow, and its price is built as HTML font tags:
            // "￥<price>" in orange followed by "起" in green. Any other date hides the arrow and
            // shows a plain "￥<price>", e.g. 80 gives "￥80".
            if (entry.getDate().endsWith("更多日期")) {
                arrowView.setVisibility(View.VISIBLE);
                timeView.setText(entry.getDate());
                priceView.setText(Html.fromHtml("<font color="+getResources().getColor(R.color.tv_ff6300)+">￥"+entry.getSalePrice()+"</font>" +"<font color="+getResources().getColor(R.color.tv_1BA174)+">起</font>"));
            } else {
                arrowView.setVisibility(View.GONE);
                timeView.setText(entry.getDate());
                priceView.setText("￥"+entry.getSalePrice());
            }
        }
    }

    public void setCurrentClick(boolean isClick) {
        this.selected = isClick;
    }

}
