/*
 * Shows a ScenicDetail's name and address in a map list row. It inflates the same layout resource
 * as the map food and map hotel rows.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.model.ScenicDetail;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class HomeMapScenicSportItem extends BaseCustomLayout{
    private TextView name,address,detail;

    public HomeMapScenicSportItem(Context context) {
        super(context);
    }

    public HomeMapScenicSportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMapScenicSportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
       // Lookup errors are printed and swallowed so construction still completes. A field whose
       // lookup failed stays null, and bindData then throws on it.
       try{
           name         = (TextView)findViewById(R.id.tv_name);
           address         = (TextView)findViewById(R.id.tv_address);
           detail         = (TextView)findViewById(R.id.tv_detail);
           detail.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

               }
           });
       }catch(Exception e)
       {
           e.printStackTrace();
       }

    }

    /**
     * Only name and address are set. The detail view keeps the text from the layout.
     */
    public void bindData(final ScenicDetail scenicDetail, Context context) {
        name.setText(scenicDetail.getName());
        address.setText(scenicDetail.getAddress());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_map_scenicsport_item_item;
    }
}
