/*
 * Renders rows tagged NewGuideItemView with a NewGuideVideoBean payload: a thumbnail in pic, the
 * time text and a rounded frame. Both the picture and the play button open GSYVideoPlayActivity
 * with the video's title and URL. They pass false as the jump's third argument, where the other
 * delegates here pass true. onViewHolderCreated sets radius 20 once per holder, then convert sets
 * 30 on every bind.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GSYVideoPlayActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.NewGuideVideoBean;

import com.alexfactory.android.base.widget.RoundLayout;
import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class NewGuideItemDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;
    private ImageLoader imageLoader;

    public NewGuideItemDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View inflatedView) {
        // Runs once per new holder, before any convert call for it.
        RoundLayout roundLayout = holder.getView(R.id.roundLayout);
        roundLayout.setRoundLayoutRadius(20);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.NewGuideItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_new_guide;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        NewGuideVideoBean info = (NewGuideVideoBean) item.second;
        holder.setText(R.id.time, String.valueOf(info.time));
        RoundLayout roundLayout = holder.getView(R.id.roundLayout);
        roundLayout.setRoundLayoutRadius(30);
        imageLoader.load(holder.getView(R.id.pic), info.img);
        holder.setText(R.id.time, info.time);
        // The picture and the play button get matching bundles, so a tap on either starts the same
        // video.
        holder.setOnClickListener(R.id.pic, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", info.title);
            bundle.putString("videoUrl", info.video_url);
            ((ActivityJumper) context).jumpActivity(GSYVideoPlayActivity.class, bundle, false);
        });
        holder.setOnClickListener(R.id.playBtn, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", info.title);
            bundle.putString("videoUrl", info.video_url);
            ((ActivityJumper) context).jumpActivity(GSYVideoPlayActivity.class, bundle, false);
        });
    }
}
