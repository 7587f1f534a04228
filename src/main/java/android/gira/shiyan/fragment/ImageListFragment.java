/*
 * Shows a swipeable gallery of the image URLs passed in the arguments, and can mark the album as a
 * cover when the viewer owns it. initViews reads the start index, the URL list and the isMine
 * flag, then calls loadImages. loadImages builds one Fresco view per URL up front and hands that
 * list to the pager adapter, which only attaches and detaches those views. The page listener keeps
 * the "n/" counter and currentPage in step with the pager. The cover button sends a request; if it
 * succeeds, a PauseEvent is posted and the activity closes.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.event.PauseEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ImageListFragment extends BaseFragment {

    /**
     * Zero-based index of the selected page, kept up to date by PageChangeListener.
     */
    protected int currentPage;
    ViewPager viewPager;

    private int startPosition;
    private ArrayList<String> imageUrls;
    private ArrayList<View> pageViews;
    private TextView pageNumText;
    private TextView totalText;
    private ImageView backButton;
    private TextView setCoverButton;

    /**
     * Every page view is inflated and given its image request here, before the adapter exists, so
     * the adapter never inflates anything. Each request carries the screen size as resize options,
     * so Fresco decodes each bitmap scaled down toward the screen dimensions.
     */
    private void loadImages() {
        try {
            pageViews = new ArrayList<>();
            for (int index = 0; index < imageUrls.size(); index++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.image, null);
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrls.get(index)))
                        .setResizeOptions(new ResizeOptions(DisplayUtil.getScreenWidth(getContext()), DisplayUtil.getScreenHeight(getContext()))).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeView.getController()).setImageRequest(request).build();
                draweeView.setController(controller);
                pageViews.add(view);
            }
            viewPager.setAdapter(new ImagePagerAdapter());
            viewPager.setOnPageChangeListener(new PageChangeListener());
            viewPager.setCurrentItem(startPosition);
            // The counter is split across two views: pageNumText gets the one-based position with
            // a trailing slash and totalText gets the count. A start index of 2 in a list of 5
            // therefore reads 3/ and 5.
            pageNumText.setText(startPosition + 1 + "/");
            totalText.setText(imageUrls.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initViews(View view) {
        //封面按钮
        setCoverButton = (TextView) view.findViewById(R.id.tv_set);
        setCoverButton.setOnClickListener(this);
        //图片数量
        totalText = (TextView) view.findViewById(R.id.tv_total);
        //当前图片
        pageNumText = (TextView) view.findViewById(R.id.tv_num);
        //返回按钮
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        //图片下标
        startPosition = getArguments().getInt("pos", 0);
        //图片列表
        imageUrls = getArguments().getStringArrayList("data");
        //获取ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        //加载图片列表
        loadImages();
        //是否显示封面设置按钮
        if (getArguments().getBoolean("isMine", false)) {
            setCoverButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the back and cover buttons register this listener, so any other id is treated as the
     * cover button. The request names the cached user's uid plus the album ids from the arguments.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else {
            RequestParams request = new RequestParams();
            request.setUid(CacheManager.instance.getUser().getUid());
            request.setProductid(getArguments().getString("productid"));
            request.setContentid(getArguments().getString("contentid"));
            ApiClientProvider.getInstance(getContext()).sendRequest("scenery/iscover_travelalbum", ApiResponse.class, request, new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    EventBus.getDefault().post(new PauseEvent());
                    ToastUtil.showMessage("设置封面成功");
                    getActivity().finish();
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showMessage(message);
                }
            });
        }
    }

    /**
     * Serves the views prebuilt in loadImages. Views are added to and removed from the container
     * but never recreated, so every page keeps its loaded image.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("instantiateItem  ::" + position);
            // getCount equals imageUrls.size and pageViews holds one view per URL, so the modulo
            // leaves the position unchanged: position 3 of 5 maps to view 3.
            container.addView(pageViews.get(position % pageViews.size()));
            return pageViews.get(position % pageViews.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int selectedIndex) {
            // Adding 1 converts the index to the one-based number shown, so index 0 reads 1/.
            selectedIndex = selectedIndex % pageViews.size();
            pageNumText.setText(selectedIndex + 1 + "/");
            currentPage = selectedIndex;
        }

    }
}
