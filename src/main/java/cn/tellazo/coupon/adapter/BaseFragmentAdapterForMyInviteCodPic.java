package cn.tellazo.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alexfactory.android.base.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over the invite poster pages, page i being fragments.get(i). The list is the
 * caller's own and may change after the adapter is set: notifyDataSetChanged rebuilds every page
 * from the list.
 */
public class BaseFragmentAdapterForMyInviteCodPic extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public BaseFragmentAdapterForMyInviteCodPic(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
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

    /**
     * Every page counts as changed, so notifyDataSetChanged really replaces the pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
