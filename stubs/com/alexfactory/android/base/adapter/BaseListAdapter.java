/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a list
 * adapter over an ArrayList; subclasses read rows from dataList and supply getView.
 */
package com.alexfactory.android.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {

    protected ArrayList<?> dataList;

    public BaseListAdapter(Context context, ArrayList<?> dataList) {
        this.dataList = dataList;
    }

    public void setDataList(ArrayList<?> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
