/*
 * Pages a ViewPager through DateSelection entries, each of which carries its own Fragment, and
 * uses that fragment's root view as the page object. On instantiation the entry is stored as the
 * fragment's "data" argument. The fragment is added to the FragmentManager with only a tag, so its
 * view is created but not placed anywhere. The adapter then inserts that view into the pager
 * itself. destroyItem only detaches the view, so the fragment stays added and its view is reused
 * when the page returns.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.model.DateSelection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TimePagerAdapter extends PagerAdapter {

    private final ViewPager viewPager;
    private final Context context;

    private FragmentManager fragmentManager;

    /**
     * Replaced by the constructor with the caller's list itself, so later changes to that list
     * change the pages.
     */
    private ArrayList<DateSelection> items = new ArrayList<DateSelection>();

    public TimePagerAdapter(FragmentActivity context, ViewPager viewPager, FragmentManager fragmentManager, ArrayList<DateSelection> items) {
        this.context = context;
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;

        this.items = items;
        // Registers itself, so callers must not call setAdapter again.
        this.viewPager.setAdapter(this);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Leaves the fragment added to the manager, so a later instantiateItem for this position
        // skips the transaction and re-adds the same view.
        container.removeView(items.get(position).getFragment().getView());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = items.get(position).getFragment();

        Bundle args = new Bundle();
        args.putSerializable("data", items.get(position));
        fragment.setArguments(args);

        if (!(fragment.isAdded())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            // Runs the add at once so that getView below is already created.
            fragmentManager.executePendingTransactions();
        }
        // ViewGroup.addView throws if the child already has a parent, so a view still attached is
        // left in place.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the fragment's view itself.
        return view == object;
    }

}
