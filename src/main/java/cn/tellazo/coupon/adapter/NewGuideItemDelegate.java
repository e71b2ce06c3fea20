package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GSYVideoPlayActivity;
import cn.tellazo.coupon.base.navigation.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.NewGuideVideoBean;

import com.alexfactory.android.base.widget.RoundLayout;
import com.alexfactory.android.base.widget.xrecyclerview.c;
import com.alexfactory.android.base.widget.xrecyclerview.j;

/**
 * Matches items whose first value is NewGuideItemView, carrying a NewGuideVideoBean. Both the
 * picture and the play button open GSYVideoPlayActivity.
 */
public class NewGuideItemDelegate implements c<Pair<ItemViewType, Object>> {
    private Context context;
    private ImageLoader imageLoader;

    public NewGuideItemDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public void a(j holder, View inflatedView) {
        RoundLayout roundLayout = (RoundLayout) holder.c(R.id.roundLayout);
        roundLayout.setRoundLayoutRadius(20);
    }

    @Override
    public boolean a(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.NewGuideItemView;
    }

    @Override
    public int a() {
        return R.layout.sublayout_item_new_guide;
    }

    @Override
    public void a(j holder, Pair<ItemViewType, Object> item, int position) {
        NewGuideVideoBean info = (NewGuideVideoBean) item.second;
        holder.a(R.id.time, String.valueOf(info.time));
        RoundLayout roundLayout = (RoundLayout) holder.c(R.id.roundLayout);
        roundLayout.setRoundLayoutRadius(30);
        imageLoader.loadImage(((ImageView) holder.c(R.id.pic)), info.img);
        holder.a(R.id.time, info.time);
        // Both listeners build identical bundles, so any change to the extras must be made in
        // both.
        holder.a(R.id.pic, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", info.title);
            bundle.putString("videoUrl", info.video_url);
            ((ActivityJumper) context).jumpActivity(GSYVideoPlayActivity.class, bundle, false);
        });
        holder.a(R.id.playBtn, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", info.title);
            bundle.putString("videoUrl", info.video_url);
            ((ActivityJumper) context).jumpActivity(GSYVideoPlayActivity.class, bundle, false);
        });
    }
}
