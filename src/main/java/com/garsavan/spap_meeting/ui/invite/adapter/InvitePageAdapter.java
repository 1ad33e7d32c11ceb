/*
 * Serves a fixed list of fragments as pager pages, with each page's title taken from a parallel
 * array at the same index.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InvitePageAdapter extends FragmentPagerAdapter {

    private String[] mTitle;
    private List<Fragment> fragments;

    public InvitePageAdapter(FragmentManager fm, String[] mTitle, List<Fragment> fragments) {
        super(fm);
        this.mTitle = mTitle;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitle must hold an entry for every fragment position, because getCount counts only
        // fragments.
        return mTitle[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

}
