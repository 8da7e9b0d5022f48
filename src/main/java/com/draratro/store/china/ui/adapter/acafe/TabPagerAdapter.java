/*
 * Feeds a FragmentPagerAdapter from a list of page descriptions and caches one Fragment per
 * position in an array sized at construction. getItem fills the cache lazily. instantiateItem
 * overwrites it with whatever the FragmentManager returns, so the cache and the pager agree even
 * when the manager reuses an existing fragment.
 */
package com.draratro.store.china.ui.adapter.acafe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.draratro.store.china.biz.acafe.ViewpagerInfo;

import java.util.List;

/**
 * The tabs of a ViewPager: one fragment per ViewpagerInfo (its class made with its bundle as
 * arguments), titled by the info's tag. Each fragment is made once, so getItem hands back the
 * same fragment the pager shows.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<ViewpagerInfo> pages;
    private final Context context;
    private final Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, List<ViewpagerInfo> pages, Context context) {
        super(fm);
        this.pages = pages;
        this.context = context;
        // Sized once from pages. getCount uses this length, so pages added to the list later are
        // never shown.
        this.fragments = new Fragment[pages.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the fragment only the first time a position is asked for, from the page's class
        // name with its bundle as arguments.
        if (fragments[position] == null) {
            ViewpagerInfo page = pages.get(position);
            fragments[position] = Fragment.instantiate(context, page._class.getName(), page.bundle);
        }
        return fragments[position];
    }

    /** Keeps the fragment the pager really shows (after a restore it is not the one getItem made). */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it finds in the FragmentManager by tag, without
        // calling getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).tag;
    }
}
