/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): pages a
 * list shown in an AutoLoadMoreRecyclerView. It asks its listener for page 1 when the user pulls to
 * refresh and for the next page when the user reaches the end of the list; the caller fetches the
 * page and hands the rows back with onLoadSuccess (page 1 replaces the items, later pages are
 * appended) or reports onLoadFailed. A page shorter than pageSize is the last one: no more pages
 * are asked for until page 1 is loaded again. Pages are numbered from 1; the caller asks for page 1
 * itself.
 */
package com.alexfactory.android.base.widget.xrecyclerview;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

import java.util.List;

public class LoadMoreHelper<V extends AutoLoadMoreRecyclerView, T> {

    public interface OnLoadMoreListener {
        /**
         * Fetch this page (1 = first) and report it with onLoadSuccess or onLoadFailed.
         */
        void onLoadMore(int page);
    }

    private final V listView;
    private final MultiItemTypeAdapter<T> adapter;
    private final OnLoadMoreListener listener;
    private final int pageSize;
    private final List<T> items;

    private int loadedPage = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreHelper(V listView, MultiItemTypeAdapter<T> adapter, OnLoadMoreListener listener, int pageSize, List<T> items) {
        this.listView = listView;
        this.adapter = adapter;
        this.listener = listener;
        this.pageSize = pageSize;
        this.items = items;
        listView.setOnRefreshListener(() -> requestPage(1));
        listView.setOnLoadMoreListener(() -> {
            if (!loading && hasMore && loadedPage > 0) {
                requestPage(loadedPage + 1);
            }
        });
    }

    private void requestPage(int page) {
        loading = true;
        listener.onLoadMore(page);
    }

    /**
     * The rows of this page arrived: page 1 replaces the list, a later page is appended.
     */
    public void onLoadSuccess(int page, List<? extends T> pageItems) {
        loading = false;
        if (page == 1) {
            items.clear();
        }
        items.addAll(pageItems);
        loadedPage = page;
        hasMore = pageItems.size() >= pageSize;
        listView.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * This page could not be loaded; the list stays as it was and the page can be asked for again.
     */
    public void onLoadFailed(int page) {
        loading = false;
        listView.setRefreshing(false);
    }
}
