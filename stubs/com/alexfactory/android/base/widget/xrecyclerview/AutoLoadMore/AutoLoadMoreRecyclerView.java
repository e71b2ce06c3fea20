/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a
 * RecyclerView (a vertical list) with pull to refresh and load more at the end.
 * - The adapter set with setAdapter is shown below a refresh header that takes position 0 (so the
 *   first item is at position 1, as the rows' convert positions and the layout manager count).
 *   Pulling the header down past its height and letting go starts a refresh (OnRefreshListener);
 *   setRefreshing(false) closes it. setRefreshEnable(false) turns pulling off.
 * - Scrolling to the last row calls the OnLoadMoreListener (unless setLoadMoreEnable(false)).
 * - setEmptyView: like AdapterView, while the adapter has no rows the empty view is shown and the
 *   list is hidden; otherwise the list has the visibility last set on it.
 */
package com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoLoadMoreRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";

    private final TextView headerView;
    private final int refreshingHeight;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing = false;
    private float lastTouchY = -1;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private Adapter dataAdapter;
    private HeaderAdapter headerAdapter;
    private View emptyView;
    private int requestedVisibility;

    private final Runnable loadMoreTask = () -> {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    };

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            headerAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            headerAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            headerAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            headerAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            headerAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestedVisibility = getVisibility();
        setLayoutManager(new LinearLayoutManager(context));
        refreshingHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(TEXT_PULL);
        headerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerView.setVisibility(INVISIBLE);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Shows (true) or closes (false) the refresh header; showing it does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setText(refreshing ? TEXT_REFRESHING : TEXT_PULL);
        setHeaderHeight(refreshing ? refreshingHeight : 0);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (dataAdapter != null) {
            dataAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        dataAdapter = adapter;
        if (adapter == null) {
            headerAdapter = null;
            super.setAdapter(null);
        } else {
            headerAdapter = new HeaderAdapter();
            adapter.registerAdapterDataObserver(dataObserver);
            super.setAdapter(headerAdapter);
        }
        updateEmptyView();
    }

    @Override
    public void setVisibility(int visibility) {
        requestedVisibility = visibility;
        super.setVisibility(isShowingEmptyView() ? GONE : visibility);
    }

    private boolean isShowingEmptyView() {
        return emptyView != null && (dataAdapter == null || dataAdapter.getItemCount() == 0);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = isShowingEmptyView();
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        super.setVisibility(empty ? GONE : requestedVisibility);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
        // A closed header is not shown.
        headerView.setVisibility(params.height > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                // The header is attached only while the list is scrolled to its top.
                if (refreshEnable && !refreshing && headerView.getParent() != null
                        && (deltaY > 0 || getHeaderHeight() > 0)) {
                    setHeaderHeight(getHeaderHeight() + Math.round(deltaY / 2));
                    headerView.setText(getHeaderHeight() >= refreshingHeight ? TEXT_RELEASE : TEXT_PULL);
                    if (getHeaderHeight() > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastTouchY = -1;
                if (!refreshing) {
                    if (refreshEnable && getHeaderHeight() >= refreshingHeight) {
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!loadMoreEnable || onLoadMoreListener == null || refreshing || dataAdapter == null
                || dataAdapter.getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        int lastShown = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (lastShown >= headerAdapter.getItemCount() - 1) {
            // Posted, so the listener never runs in the middle of a layout pass.
            removeCallbacks(loadMoreTask);
            post(loadMoreTask);
        }
    }

    /**
     * The data adapter behind a header row at position 0.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_VIEW_TYPE : dataAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER_VIEW_TYPE) {
                return new ViewHolder(headerView) {
                };
            }
            return dataAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                dataAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return dataAdapter.getItemCount() + 1;
        }
    }
}
