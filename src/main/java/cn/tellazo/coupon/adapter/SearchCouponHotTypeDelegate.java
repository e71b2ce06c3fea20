/*
 * Shows up to eight hot categories, each a tappable slot with a picture and a title, from an
 * ArrayList<HotPointBean> in the pair's second slot. onViewHolderCreated collects the slot
 * layouts, pictures and text views into three index-aligned lists and sizes each slot to a quarter
 * of the screen width. convert calls it again so the lists match the holder being bound, hides
 * every slot, then fills one slot per point in list order. Tapping a filled slot passes its point
 * to the HotPointListener given at construction.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

import java.util.ArrayList;

/**
 * 热门种类
 */
public class SearchCouponHotTypeDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;
    private HotPointListener listener;
    /**
     * These lists hold the views of one holder: onViewHolderCreated fills them with the holder it
     * creates, and convert fills them again with the holder it binds.
     */
    private ArrayList<LinearLayout> typeLayouts;
    private ArrayList<ImageView> picViews;
    private ArrayList<TextView> priceViews;

    public SearchCouponHotTypeDelegate(Context context, ImageLoader imageLoader, @NonNull HotPointListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        // This is the loader SearchCouponAdapter also hands to its goods delegate, so both get
        // these placeholders.
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.SearchCouponHotTypeItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The lists belong to whichever holder was created last; looking this holder's views up
        // again keeps them pointing at this row.
        onViewHolderCreated(holder, holder.itemView);
        // All eight slots are hidden and their listeners cleared before filling, so a recycled
        // holder shows only this row's points.
        for (LinearLayout layout : typeLayouts) {
            layout.setVisibility(View.GONE);
            layout.setOnClickListener(null);
        }
        // Point i goes into slot i, so the list is expected to hold no more points than the eight
        // slots collected. Example: three points fill slots 1 to 3 and leave 4 to 8 hidden.
        ArrayList<HotPointBean> points = (ArrayList<HotPointBean>) item.second;
        for (int i = 0; i < points.size(); i++) {
            final HotPointBean hotPoint = points.get(i);
            typeLayouts.get(i).setVisibility(View.VISIBLE);
            imageLoader.load(picViews.get(i), hotPoint.img);
            // The views in priceViews show the point's title.
            priceViews.get(i).setText(hotPoint.title);
            typeLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHotPointClick(hotPoint);
                }
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_search_coupon_hot_type_title;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // New lists are built on each call, so the fields refer only to this holder's views. The
        // three lists stay index-aligned, with slot i holding type, pic and price i.
        typeLayouts = new ArrayList<>();
        picViews = new ArrayList<>();
        priceViews = new ArrayList<>();
        typeLayouts.add(holder.getView(R.id.type1));
        typeLayouts.add(holder.getView(R.id.type2));
        typeLayouts.add(holder.getView(R.id.type3));
        typeLayouts.add(holder.getView(R.id.type4));
        typeLayouts.add(holder.getView(R.id.type5));
        typeLayouts.add(holder.getView(R.id.type6));
        typeLayouts.add(holder.getView(R.id.type7));
        typeLayouts.add(holder.getView(R.id.type8));
        picViews.add(holder.getView(R.id.pic1));
        picViews.add(holder.getView(R.id.pic2));
        picViews.add(holder.getView(R.id.pic3));
        picViews.add(holder.getView(R.id.pic4));
        picViews.add(holder.getView(R.id.pic5));
        picViews.add(holder.getView(R.id.pic6));
        picViews.add(holder.getView(R.id.pic7));
        picViews.add(holder.getView(R.id.pic8));
        priceViews.add(holder.getView(R.id.price1));
        priceViews.add(holder.getView(R.id.price2));
        priceViews.add(holder.getView(R.id.price3));
        priceViews.add(holder.getView(R.id.price4));
        priceViews.add(holder.getView(R.id.price5));
        priceViews.add(holder.getView(R.id.price6));
        priceViews.add(holder.getView(R.id.price7));
        priceViews.add(holder.getView(R.id.price8));

        for (LinearLayout layout : typeLayouts) {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            // Each slot gets a quarter of the screen width by integer division. On a
            // 1080-pixel-wide display that is 270 pixels, and 1081 pixels also gives 270, so four
            // slots span about one screen width.
            lp.width = DensityUtil.getDisplayMetrics(context).widthPixels / 4;
            layout.setLayoutParams(lp);
        }
    }

}
