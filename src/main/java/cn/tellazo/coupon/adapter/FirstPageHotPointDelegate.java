/*
 * Draws the home list's banner row. onViewHolderCreated sizes the XBanner once per holder from the
 * screen width. convert gives the banner a fresh adapter and the banner list each time the row is
 * bound. That adapter loads each page image through the shared ImageLoader and attaches the tap
 * handler, so images and clicks always follow the list last passed to setData.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

/**
 * Matches items whose first value is FirstPageXBannerItemView. The second value must be the list
 * of banner HotPointBeans (FirstPageDataBean.advs). Each banner is one page of an XBanner; a tap
 * on a page hands its HotPointBean to the listener.
 */
public class FirstPageHotPointDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;
    private HotPointListener listener;

    public FirstPageHotPointDelegate(Context context, ImageLoader imageLoader, HotPointListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageXBannerItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_xbanner;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // The banner keeps a 375:150 ratio to the screen width.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.xbanner).getLayoutParams();
        // Multiplies before dividing in integer math. A 1080-pixel-wide screen gives 1080 * 150 /
        // 375 = 432 pixels.
        layoutParams.height = (DensityUtil.getDisplayMetrics(context).widthPixels * 150) / 375;
        holder.getView(R.id.xbanner).setLayoutParams(layoutParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The cast checks only that the value is a List. A wrong element type fails later, when a
        // page is loaded.
        final List<HotPointBean> banners = (List<HotPointBean>) item.second;
        XBanner banner = holder.getView(R.id.xbanner);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, View view, int index) {
                final HotPointBean bean = banners.get(index);
                // Each page view handed in by XBanner must be an ImageView, or this cast throws.
                imageLoader.load((ImageView) view, bean.img);
                // The handler is set on every load, so a reused page view opens the bean it
                // currently shows.
                view.setOnClickListener(v -> listener.onHotPointClick(bean));
            }
        });
        // The adapter is set before the data, so the pages that setData loads already go through
        // it.
        banner.setData(banners, null);
    }
}
