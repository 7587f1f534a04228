/*
 * Shows the detail of one food place. getParams sends the "id" argument with the user's cached
 * latitude and longitude to "food/detail", and onData passes the reply to showFood, which fills
 * the views and keeps the place in food. The phone and photo taps read food, so they act on the
 * last reply shown. The phone tap opens a confirm dialog before the dialer, and the photo tap
 * opens the photo list in a new screen.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.model.Attraction;
import android.gira.shiyan.model.AttractionResponse;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DialogHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

/**
 * A food place from "food/detail", looked up by the "id" argument, with its distance from the
 * user's position.
 */
public class FoodDetailFragment extends BaseNetFragment {

    private SimpleDraweeView logo;
    private TextView nameText;
    private TextView addressText;
    private TextView rangeText;
    private TextView priceText;
    private TextView timeText;
    private TextView telText;
    private TextView desText;
    private TextView photoButton;

    /**
     * Set only by showFood, so it is null until the first reply arrives; both the phone and the
     * photo click handlers dereference it.
     */
    private Attraction food;

    private RequestParams request = new RequestParams();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food_detail;
    }

    @Override
    protected void initViews(View view) {
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        ImageView backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("美食详情");
        logo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        rangeText = (TextView) view.findViewById(R.id.tv_range);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        telText = (TextView) view.findViewById(R.id.tv_tel);
        telText.setOnClickListener(this);
        desText = (TextView) view.findViewById(R.id.tv_des);
        photoButton = (TextView) view.findViewById(R.id.bt_photo);
        photoButton.setOnClickListener(this);
    }

    public void showFood(AttractionResponse response) {
        // The reply must carry data, because every following line reads from it.
        food = response.getData();
        logo.setImageURI(Uri.parse(food.getThumb()));
        nameText.setText(food.getName());
        addressText.setText(food.getAddress());
        // range is shown as the server sends it; no distance is computed here.
        rangeText.setText(food.getRange());
        priceText.setText("人均￥" + food.getPrice());
        timeText.setText(food.getOpentime());
        telText.setText(food.getTel());
        // intro is HTML, so it is rendered to styled text rather than shown with its tags.
        desText.setText(Html.fromHtml(food.getIntro()));
        // the photo button shows only when there are photos
        if (food.getPhotolist() != null && food.getPhotolist().size() > 0) {
            photoButton.setVisibility(View.VISIBLE);
        } else {
            photoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onData(Object data) {
        showFood((AttractionResponse) data);
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void accept(Object request) {
    }

    @Override
    protected String getApiPath() {
        return "food/detail";
    }

    @Override
    protected RequestParams getParams() {
        request.setContentid(getArguments().getString("id"));
        // Concatenating with "" turns the cached coordinates into the text the params take.
        request.setLat(CacheManager.instance.getLat() + "");
        request.setLng(CacheManager.instance.getLng() + "");
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return AttractionResponse.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_tel) {
            // The dialog shows food's number, and onConfirm dials the text of whatever data the
            // dialog hands back.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", food.getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object data) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still presses call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.toString())));
                }

                @Override
                public void onCancel(Object data) {
                }
            });
        } else if (v.getId() == R.id.bt_photo) {
            // Reachable only when showFood found photos, since the button is hidden otherwise; the
            // list of URLs keeps the photo order and goes to ImageListFragment under the key
            // "data".
            ArrayList<String> photos = new ArrayList<>();
            for (PhotoItem item : food.getPhotolist()) {
                photos.add(item.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", photos);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        }
    }
}
