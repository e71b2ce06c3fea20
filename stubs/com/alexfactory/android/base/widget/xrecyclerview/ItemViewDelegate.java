/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): one kind of
 * row of a MultiItemTypeAdapter: which items it shows, its layout, what to do once per new holder
 * and how to fill a holder for an item.
 */
package com.alexfactory.android.base.widget.xrecyclerview;

import android.view.View;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    /**
     * Called once for each holder, right after its row view is inflated.
     */
    void onViewHolderCreated(ViewHolder holder, View itemView);

    /**
     * Called on every bind. position is the row's position in the list the user sees (in an
     * AutoLoadMoreRecyclerView, the refresh header is position 0, so the first item is 1).
     */
    void convert(ViewHolder holder, T item, int position);
}
