/*
 * Renders one ticket product row with its name and sale price, and wires two taps. Tapping the row
 * posts the product on the default EventBus as a ResultEvent when CacheManager reports a logged-in
 * user, and otherwise opens the login screen. Tapping the description view opens a web view that
 * shows the product's order description under a fixed title.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.ResultEvent;
import android.gira.shiyan.fragment.LoginFragment;
import android.gira.shiyan.fragment.WebViewFragment;
import android.gira.shiyan.model.ProductItem;
import android.gira.shiyan.util.CacheManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class PiaoListItem extends BaseCustomLayout {
    private RelativeLayout rootLayout;
    private TextView nameView;
    private TextView priceView;
    private TextView descView;


    public PiaoListItem(Context context) {
        super(context);
    }

    public PiaoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PiaoListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        descView = (TextView) findViewById(R.id.tv_des);
    }

    public void bindTicket(final ProductItem item, final Context context) {
        nameView.setText(item.getProductName());
        // The currency sign is prefixed to getSalePrice as it comes, with no decimal formatting.
        priceView.setText("￥" + item.getSalePrice());
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not at bind time. A user who logs in after the row
                // was bound can then post the product without the row being bound again.
                if (CacheManager.instance.isLogin()) {
                    // The whole item goes into the event, so the receiver gets every product
                    // field, not just the name and price shown here.
                    EventBus.getDefault().post(new ResultEvent(item));
                } else {
                    SharedFragmentActivity.startWithAnimation(context, LoginFragment.class, null, 1);
                }
            }
        });

        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The web view screen receives the content under "data" and a fixed title under
                // "title". The content comes from getOrderDesc, which is read when the tap
                // happens.
                bundle.putString("data", item.getOrderDesc());
                bundle.putString("title", "购票须知");
                SharedFragmentActivity.start(context, WebViewFragment.class,
                        bundle);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_piao_item_item;
    }
}
