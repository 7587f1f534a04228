/*
 * Shows a sorted city list from the bundled asset city.txt with a letter sidebar for jumping.
 * initViews parses the JSON with Gson and flattens it: an entry with municipality 1 contributes
 * only its first city, any other entry all of its cities. Blank codes become "#", the list is
 * sorted by City.compareTo, and buildLetterIndex fills letterPositions, which the sidebar handler
 * reads and which FloatingBarItemDecoration was given. The fragment is on EventBus from onCreate
 * to onDestroy, and any ItemEvent closes the activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.CityAdapter;
import android.gira.shiyan.event.ItemEvent;
import android.gira.shiyan.model.City;
import android.gira.shiyan.model.CityListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.FloatingBarItemDecoration;
import android.gira.shiyan.view.SideBar;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 城市列表
 */
public class CityListFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    private RequestParams requestParams = new RequestParams();
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private SideBar sideBar;
    private TextView letterText;
    LinearLayoutManager layoutManager;
    /**
     * Maps a list position to the first letter of its group. The same instance is handed to
     * FloatingBarItemDecoration before buildLetterIndex fills it, and insertion order sets the
     * order the sidebar search walks.
     */
    private LinkedHashMap<Integer, String> letterPositions = new LinkedHashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_list;
    }

    private void putLetter(int position, String letter) {
        letterPositions.put(position, letter);
    }

    /**
     * Needs cities sorted so each letter forms one run. The first city is stored at key 0 and each
     * later change of first letter at i + 1. For codes starting A, A, B, C the map becomes {0:"A",
     * 3:"B", 4:"C"}. Letters are compared ignoring case but stored as written; an empty list just
     * clears the map.
     */
    private void buildLetterIndex(List<City> cities) {
        letterPositions.clear();

        if (cities.size() == 0) {
            return;
        }

        putLetter(0, cities.get(0).getCode().substring(0, 1));

        for (int i = 1; i < cities.size(); i++) {
            String pre = cities.get(i - 1).getCode().substring(0, 1);
            String cur = cities.get(i).getCode().substring(0, 1);

            if (!pre.equalsIgnoreCase(cur)) {
                putLetter(i + 1, cities.get(i).getCode().substring(0, 1));
            }
        }
    }


    @Override
    protected void initViews(View rootView) {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText("城市列表");
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.root);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new FloatingBarItemDecoration(getActivity(), letterPositions));
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        letterText = (TextView) rootView.findViewById(R.id.tv_dl);
        sideBar.setTextView(letterText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Walks the entries in insertion order and scrolls the first one whose letter
                // equals the touched one exactly, case included, to the top; with no match nothing
                // scrolls.
                Iterator<Integer> iter = letterPositions.keySet().iterator();
                while (iter.hasNext()) {
                    Integer key = iter.next();
                    String val = letterPositions.get(key);
                    if (val.equals(s)) {
                        layoutManager.scrollToPositionWithOffset(key, 0);
                        break;
                    }
                }
            }
        });
        // Any failure, such as a missing asset or bad JSON, is printed and leaves the list with no
        // adapter.
        try {
            String cityJson = FileUtil.readStringFromInputStream(getActivity(), getActivity().getAssets().open("city.txt"));
            Gson gson = new Gson();
            CityListResponse response = gson.fromJson(cityJson, CityListResponse.class);
            if (response != null) {
                List<City> cities = new ArrayList<>();
                for (City city1 : response.getData()) {
                    // get(0) needs at least one city in a municipality's list, or the exception
                    // ends the whole load.
                    if (city1.getMunicipality() == 1) {
                        cities.add(city1.getCitys().get(0));
                    } else {
                        cities.addAll(city1.getCitys());
                    }
                }
                for (City city1 : cities
                        ) {
                    // substring(0, 1) in buildLetterIndex needs a non-empty code, so codes that
                    // DateUtils.isEmpty flags get "#".
                    if (DateUtils.isEmpty(city1.getCode())) {
                        city1.setCode("#");
                    }
                }
                Collections.sort(cities, new Comparator<City>() {

                    @Override
                    public int compare(City city1, City city2) {
                        return city1.compareTo(city2);

                    }
                });
                CityAdapter cityAdapter = new CityAdapter(cities, getActivity());
                recyclerView.setAdapter(cityAdapter);
                // Built after sorting, since the index depends on cities with the same letter
                // being next to each other.
                buildLetterIndex(cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finishing the activity here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent itemEvent) {
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
