/*
 * convert fills the row's title and time from the MessageBean. It also sets a tap handler that
 * passes the message content to TextActivity through the host's jumpActivity, with login required.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.TextActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.model.MessageBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

/**
 * Matches items whose first value is MainPageMessageItemView. The second value must be a
 * MessageBean. A tap opens TextActivity with the message's content under "content"; the context
 * must implement ActivityJumper.
 */
public class SimpleItemBinder implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    /**
     * Must be the hosting activity. It is cast to ActivityJumper only when a row is tapped, so a
     * wrong context fails at that tap, not at construction.
     */
    private Context context;

    public SimpleItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.MainPageMessageItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_message;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        MessageBean message = (MessageBean) item.second;
        holder.setText(R.id.title, message.title);
        holder.setText(R.id.time, message.create_at);
        // Set on every bind, so a recycled row opens the message it currently shows.
        holder.setOnClickListener(R.id.item, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("content", message.content);
            ((ActivityJumper) context).jumpActivity(TextActivity.class, bundle, true);
        });
    }
}
