/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a pager
 * adapter over a fixed list of fragments, page i being fragments.get(i).
 */
package com.alexfactory.android.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alexfactory.android.base.fragment.BaseFragment;

import java.util.ArrayList;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public BaseFragmentAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
