/*
 * Feeds a pager from a fixed list of fragments and a parallel array of tab titles, where title i
 * labels fragment i.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InvitePageAdapter extends FragmentPagerAdapter{
    private String[] mTitle;
    private List<Fragment> fragments;
    public InvitePageAdapter(FragmentManager fm,String[] title,List<Fragment> fragments) {
        super(fm);
        mTitle = title;
        this.fragments = fragments;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // mTitle needs at least as many entries as there are fragments, or this index goes out of
        // bounds.
        return mTitle[position];
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives an empty pager.
        return fragments == null ? 0 : fragments.size();
    }
}
