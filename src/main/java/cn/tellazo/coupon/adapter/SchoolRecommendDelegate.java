/*
 * Binds a school article row from a SchoolPageBean.Artical, showing its title and description.
 * Tapping the row opens the article's content_url in WebViewActivity under a fixed page title. The
 * context must implement ActivityJumper for that jump.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.model.SchoolPageBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

/**
 * 学校推荐
 */
public class SchoolRecommendDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;

    public SchoolRecommendDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.SchoolRecommendItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The cast is unchecked, so rows tagged SchoolRecommendItemView must carry an Artical.
        SchoolPageBean.Artical artical = (SchoolPageBean.Artical) item.second;
        holder.setText(R.id.title, artical.title);
        holder.setText(R.id.content, artical.describe);
        // Each bind sets a new listener capturing this bind's article, so a reused holder opens
        // the URL of the row it now shows.
        holder.setOnClickListener(R.id.item, v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "详情");
            bundle.putString("url", artical.content_url);
            ((ActivityJumper) context).jumpActivity(WebViewActivity.class, bundle, false);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_school_recommend;
    }

    /**
     * No per-holder setup is needed.
     */
    @Override
    public void onViewHolderCreated(ViewHolder holder, View view) {

    }

}
