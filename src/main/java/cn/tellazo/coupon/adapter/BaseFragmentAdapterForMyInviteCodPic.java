/*
 * Only hands the fragment manager and the page list to BaseFragmentAdapter. All paging behaviour
 * comes from that class.
 */
package cn.tellazo.coupon.adapter;

import android.support.v4.app.FragmentManager;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over the invite poster pages, page i being fragments.get(i). The list is the
 * caller's own; pages added to it after the adapter is set show up after notifyDataSetChanged.
 */
public class BaseFragmentAdapterForMyInviteCodPic extends BaseFragmentAdapter {

    public BaseFragmentAdapterForMyInviteCodPic(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager, fragments);
    }
}
