/*
 * Shows up to five clickable pictures from a list of HotPointBean for pairs tagged
 * FirstPageFivePicItemView. onViewHolderCreated sizes the views once per holder: three square
 * pictures and two pictures with a 145:100 width-to-height shape. convert loads each bean's img
 * into the next picture and sends its click through AdClickHandler as type "activity". The
 * constructor sets placeholders on the loader object it receives.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.AdClickHandler;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FirstPageFivePicItem implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    public FirstPageFivePicItem(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_five_pic;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return (item.first == ItemViewType.FirstPageFivePicItemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, Pair<ItemViewType, Object> data, int position) {
        // Views are looked up on each bind instead of being kept in fields, so every bind works on
        // this holder's own pictures.
        List<ImageView> picList = new ArrayList<>();
        picList.add(viewHolder.getView(R.id.pic1));
        picList.add(viewHolder.getView(R.id.pic2));
        picList.add(viewHolder.getView(R.id.pic3));
        picList.add(viewHolder.getView(R.id.pic4));
        picList.add(viewHolder.getView(R.id.pic5));

        // The payload must be an ArrayList of HotPointBean. A null or empty list leaves the
        // pictures and clicks from the holder's last bind in place.
        ArrayList<HotPointBean> list = (ArrayList<HotPointBean>) data.second;
        if (list == null || list.isEmpty()) {
            return;
        }
        else {
            int index = 0;
            for (HotPointBean bean : list) {
                // The sixth bean ends the method, so beans past the fifth are ignored.
                if (index < 5) {
                   imageLoader.load(picList.get(index), bean.img);
                    picList.get(index).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click overwrites the bean's type with "activity" before handing
                            // it over, so the list entry itself is changed. The context must
                            // implement ActivityJumper.
                            bean.type = "activity";
                            AdClickHandler.handleClick((ActivityJumper) context, bean);
                        }
                    });

                    index++;
                }
                else {
                    return;
                }
            }
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // The three square pictures share the width left after four 10 dp gaps. If 10 dp is 30 px
        // on a 1080 px screen, width = (1080 - 120) / 3 = 320. pic1 to pic3 must sit in a
        // RelativeLayout.
        int width = (DensityUtil.getDisplayMetrics(context).widthPixels -
         DensityUtil.dp2px(context, 10.0F) * 4) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.pic1).getLayoutParams();
        params.width = width;
        params.height = width;
        holder.getView(R.id.pic1).setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)holder.getView(R.id.pic2).getLayoutParams();
        params.width = width;
        params.height = width;
        holder.getView(R.id.pic2).setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)holder.getView(R.id.pic3).getLayoutParams();
        params.width = width;
        params.height = width;
        holder.getView(R.id.pic3).setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)holder.getView(R.id.pic4).getLayoutParams();
        // pic4 and pic5 split the width left after three gaps and keep a 145:100 shape. With the
        // same numbers, width = (1080 - 90) / 2 = 495 and height = 495 * 100 / 145 = 341 after
        // integer division. These two must sit in a LinearLayout.
        width = (DensityUtil.getDisplayMetrics(context).widthPixels -
                DensityUtil.dp2px(context, 10.0F) * 3) / 2;
        int height = width * 100 /145;
        params1.width = width;
        params1.height = height;
        holder.getView(R.id.pic4).setLayoutParams(params1);

        params1 = (LinearLayout.LayoutParams)holder.getView(R.id.pic5).getLayoutParams();
        params1.width = width;
        params1.height = height;
        holder.getView(R.id.pic5).setLayoutParams(params1);
    }
}
