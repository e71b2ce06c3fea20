/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a
 * RecyclerView adapter over a list of items, where each item is shown by the first registered
 * ItemViewDelegate that accepts it. The list is the caller's own list (not copied).
 */
package com.alexfactory.android.base.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context mContext;
    private final List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public List<T> getData() {
        return mDatas;
    }

    public void removeItem(T item) {
        int index = mDatas.indexOf(item);
        if (index >= 0) {
            mDatas.remove(index);
            notifyItemRemoved(index);
            // the rows below move up: bind them again, so that they hand on their new positions
            notifyItemRangeChanged(index, mDatas.size() - index);
        }
    }

    /**
     * Whether the row at this position is enabled (its root view's enabled state).
     */
    protected boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate accepts the item at position " + position + ": " + item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        View itemView = LayoutInflater.from(mContext).inflate(delegate.getItemViewLayoutId(), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        delegate.onViewHolderCreated(holder, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setEnabled(isEnabled(position));
        // The position handed on is the holder's position in the list shown, which in an
        // AutoLoadMoreRecyclerView counts the refresh header.
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
