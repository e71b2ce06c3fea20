/*
 * Fills a row from layout sublayout_item_withdraw_record for pairs tagged WithdrawItemView. It
 * copies four text fields of the WithdrawRecordBean payload into the money, account, time and
 * status views.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.model.WithdrawRecordBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class WithdrawRecordItem implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;

    public WithdrawRecordItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_withdraw_record;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return (item.first == ItemViewType.WithdrawItemView);
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The cast assumes that every pair tagged WithdrawItemView carries a WithdrawRecordBean;
        // any other payload throws ClassCastException.
        WithdrawRecordBean bean = (WithdrawRecordBean) item.second;
        holder.setText(R.id.money, bean.money);
        holder.setText(R.id.account, bean.account_txt);
        holder.setText(R.id.time, bean.create_at);
        holder.setText(R.id.status, bean.status_txt);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
