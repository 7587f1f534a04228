/*
 * Feeds a ViewPager from a fixed list of fragments. getItem returns the stored instance for a
 * position rather than building one, and the list size is the page count.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pages that are fragments, one per page in list order. A page's fragment stays added once shown.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public HomePagerAdapter(Context context, ViewPager viewPager, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        // Only the manager and the list are kept, and the list is read live.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
