/*
 * Shows one flight as a list row. initViews caches the text views once, during construction
 * through BaseCustomLayout. Each bindData call then copies the AirportInfo fields into those views
 * and makes the row post that same AirportInfo on the default EventBus when tapped. Because the
 * lookups happen only once, a reused row can be rebound any number of times without finding its
 * views again.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.event.PayloadEvent;
import android.gira.shiyan.model.AirportInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class AircraftItem extends BaseCustomLayout {
    private RelativeLayout root;
    private TextView fromCity,toCity,startTime,startPlace,endTime,endPlace,flight,price,number;
    private boolean currentClick = true;


    public AircraftItem(Context context) {
        super(context);
    }

    public AircraftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AircraftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the base constructor after the item layout has been inflated into this view. Any
     * id missing from that layout leaves its field null, and bindData then fails on it.
     */
    @Override
    protected void initViews() {
         root         = (RelativeLayout)findViewById(R.id.rl_root);

        fromCity =(TextView)findViewById(R.id.tv_from);
        toCity=(TextView)findViewById(R.id.tv_to);
        flight=(TextView)findViewById(R.id.tv_time);
        price=(TextView)findViewById(R.id.tv_price);
        startTime=(TextView)findViewById(R.id.tv_startTime);
        startPlace=(TextView)findViewById(R.id.tv_startName);
        endTime=(TextView)findViewById(R.id.tv_endTime);
        endPlace=(TextView)findViewById(R.id.tv_endName);
        number=(TextView)findViewById(R.id.tv_flight);


    }
    /**
     * Every call replaces all nine texts and the row's click listener, so a reused row keeps
     * nothing from the flight it showed before. The listener captures the AirportInfo passed here.
     */
    public void bindData(final AirportInfo airportInfo, final Context context) {
        fromCity.setText(airportInfo.getAirport_startcity());
        toCity.setText(airportInfo.getAirport_endcity());
        flight.setText(airportInfo.getAirport_flight());
        startPlace.setText(airportInfo.getAirport_start());
        startTime.setText(airportInfo.getAirport_starttime());
        endPlace.setText(airportInfo.getAirport_end());
        endTime.setText(airportInfo.getAirport_endtime());
        number.setText(airportInfo.getAirport_number());
        // The price gets a yuan sign in front, so a price of "680" shows as "￥680". A null price
        // would show as "￥null" through string concatenation.
        price.setText("￥"+airportInfo.getAirport_price());

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the same AirportInfo object that was bound, not a new one.
                EventBus.getDefault().post(new PayloadEvent(airportInfo));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aircraft_item_item;
    }
    public void setCurrentClick(boolean currentClick) {
        this.currentClick = currentClick;
    }
}
