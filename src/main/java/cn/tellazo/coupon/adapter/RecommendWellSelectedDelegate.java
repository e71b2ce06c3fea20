/*
 * Binds a curated recommendation row from a RecommendGoodsInfoBean: the title, remark and creation
 * time, plus up to three pictures. Tapping the row opens RecommendGoodsDetailActivity for the
 * bean's id, so the context must implement ActivityJumper.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.recommend.RecommendGoodsDetailActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.RecommendGoodsInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class RecommendWellSelectedDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    public RecommendWellSelectedDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        // These placeholders land on the loader passed in, so other users of that instance get
        // them too.
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.RecommendWellSelectedItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        final RecommendGoodsInfoBean info = (RecommendGoodsInfoBean) item.second;

        holder.setText(R.id.title, info.title);
        holder.setText(R.id.desc, info.remark);
        holder.setText(R.id.time, info.create_at);

        ImageView[] imageViews = new ImageView[3];
        imageViews[0] = holder.getView(R.id.pic1);
        imageViews[1] = holder.getView(R.id.pic2);
        imageViews[2] = holder.getView(R.id.pic3);

        // All three slots are hidden first because holders are recycled; a row with fewer pictures
        // would otherwise keep the previous row's extra images.
        for (ImageView imageView : imageViews) {
            imageView.setVisibility(View.GONE);
        }

        if (info.imgs != null && !info.imgs.isEmpty()) {
            // The loop stops at the smaller of the list size and three. Example: five URLs fill
            // pic1 to pic3 with the first three, one URL shows only pic1, and a null or empty list
            // leaves all three hidden.
            for (int i = 0; i < info.imgs.size() && i < 3; i++) {
                imageViews[i].setVisibility(View.VISIBLE);
                imageLoader.load(imageViews[i], info.imgs.get(i));
            }
        }

        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.id);
                ((ActivityJumper) context).jumpActivity(RecommendGoodsDetailActivity.class, bundle, false);
            }
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_recommend_well_selected;
    }

    /**
     * Nothing needs setting up once per holder.
     */
    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
