/*
 * Blank placeholder page that only inflates a layout and binds it. Its arguments bundle is empty,
 * and lazyLoad does nothing.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;

/**
 * 空白占位页面
 */
public class EmptyFragment extends BaseLazyLoadFragment {
    
    private View rootView;
    private boolean loaded = false;
    
    /**
     * An empty bundle is still attached, so getArguments returns non-null; onCreate reads nothing
     * from it.
     */
    public static EmptyFragment newInstance() {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }
    
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_coupon, container, false);
        // Binding has no fields to fill here because this class declares no @BindView members.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    
    @Override
    public void lazyLoad() {
    }

}
