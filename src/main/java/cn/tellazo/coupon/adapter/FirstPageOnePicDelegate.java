/*
 * Shows one full-width banner picture from a HotPointBean and sends taps to AdClickHandler. The
 * picture's height is set once per holder from the screen width, and the picture is loaded on each
 * bind.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.AdClickHandler;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageOnePicDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    public FirstPageOnePicDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;

        // The loader is shared with the other delegates, so these placeholders apply to them as
        // well.
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);

    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageOnePicItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_one_pic;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

        // picture height keeps a 375:100 ratio to the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.pic).getLayoutParams();
        // Multiplying before dividing keeps precision: a 1080 px wide screen gives 1080*100/375 =
        // 288 px, while dividing first would give 2*100 = 200.
        layoutParams.height = (DensityUtil.getDisplayMetrics(context).widthPixels * 100) / 375;
        holder.getView(R.id.pic).setLayoutParams(layoutParams);
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {


        final HotPointBean bean = (HotPointBean) item.second;

        // The load is skipped when there is no bean or picture address.
        if (bean != null && !TextUtils.isEmpty(bean.img)) {
            imageLoader.load(holder.getView(R.id.pic), bean.img);
        }

        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without a bean has nothing to open.
                if (bean == null) {
                    return;
                }

                // The bean from the list is itself changed to type "activity" before it goes to
                // AdClickHandler, so the change stays on the row's data; the context must be an
                // ActivityJumper.
                bean.type = "activity";
                AdClickHandler.handleClick((ActivityJumper)context, bean);
            }
        });

    }
}
