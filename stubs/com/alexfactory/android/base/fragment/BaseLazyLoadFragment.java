/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a fragment
 * that builds its view through onCreateContentView and runs lazyLoad once, the first time the page
 * is both built and shown to the user (the user-visible hint a pager gives its current page; a
 * fragment outside a pager counts as shown). The built view is kept, so a pager that destroys and
 * recreates the page's view gets the same, already loaded view back.
 */
package com.alexfactory.android.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyLoadFragment extends BaseFragment {

    private View contentView;
    private boolean lazyLoaded = false;

    /**
     * Builds the page's view. Runs before lazyLoad, once per fragment instance.
     */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Loads the page's data. Runs once, when the page is first shown.
     */
    public abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = onCreateContentView(inflater, container, savedInstanceState);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfShown();
    }

    private void lazyLoadIfShown() {
        if (!lazyLoaded && contentView != null && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }
}
