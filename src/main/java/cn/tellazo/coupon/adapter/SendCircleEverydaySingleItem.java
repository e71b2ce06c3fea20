/*
 * Binds one feed post for pairs tagged SendCircleEverydaySingleItemView: the author name and logo,
 * the post text, and up to nine pictures in three frames of three. A post with item_data shows one
 * picture and price per goods entry, plus a bottom frame whose buttons list, share or copy the
 * goods. A post with only itempic shows plain pictures that open goods detail or a single image,
 * and a post with neither shows no pictures. onViewHolderCreated sets each picture's width, and
 * convert looks up this holder's views again on every bind.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.CreateShareActivity;
import cn.tellazo.coupon.activitys.CreateShareJustPicsActivity;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.activitys.ImageShowActivity;
import cn.tellazo.coupon.activitys.MultiGoodsShareActivity;
import cn.tellazo.coupon.activitys.SendCircleGoodsListActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.SendCircleEverydaySingleGoodsBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class SendCircleEverydaySingleItem implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    /**
     * Working arrays over the nine picture slots and nine price slots. One delegate instance
     * serves all holders, so convert reloads these arrays from the holder it binds rather than
     * relying on what onViewHolderCreated left for the last holder it created.
     */
    private ImageView[] picViews;
    private TextView[] priceViews;

    public SendCircleEverydaySingleItem(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return (item.first == ItemViewType.SendCircleEverydaySingleItemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, Pair<ItemViewType, Object> item, int position) {
        picViews = new ImageView[9];
        picViews[0] = viewHolder.getView(R.id.pic1);
        picViews[1] = viewHolder.getView(R.id.pic2);
        picViews[2] = viewHolder.getView(R.id.pic3);
        picViews[3] = viewHolder.getView(R.id.pic4);
        picViews[4] = viewHolder.getView(R.id.pic5);
        picViews[5] = viewHolder.getView(R.id.pic6);
        picViews[6] = viewHolder.getView(R.id.pic7);
        picViews[7] = viewHolder.getView(R.id.pic8);
        picViews[8] = viewHolder.getView(R.id.pic9);

        priceViews = new TextView[9];
        priceViews[0] = viewHolder.getView(R.id.price1);
        priceViews[1] = viewHolder.getView(R.id.price2);
        priceViews[2] = viewHolder.getView(R.id.price3);
        priceViews[3] = viewHolder.getView(R.id.price4);
        priceViews[4] = viewHolder.getView(R.id.price5);
        priceViews[5] = viewHolder.getView(R.id.price6);
        priceViews[6] = viewHolder.getView(R.id.price7);
        priceViews[7] = viewHolder.getView(R.id.price8);
        priceViews[8] = viewHolder.getView(R.id.price9);

        // Reset the per-row state first, because recycled holders keep earlier listeners and
        // visibility. Only the item_data branch turns the detail button, the bottom frame and the
        // add time back on, and hides the time.
        viewHolder.setOnClickListener(R.id.seeDetailBtn, v -> {});
        viewHolder.setVisible(R.id.multiBottomFrame, false);
        viewHolder.setVisible(R.id.addTime, false);
        viewHolder.setVisible(R.id.time, true);

        SendCircleEverydaySingleGoodsBean bean = (SendCircleEverydaySingleGoodsBean) item.second;

        // add_time fills the time view here; the item_data branch later hides that view and shows
        // the same value in addTime instead.
        viewHolder.setText(R.id.name, bean.app_name);
        viewHolder.setText(R.id.time, bean.add_time);
        // The text below prefers copy_content and falls back to copy_text when copy_content is
        // null or empty, which is the same choice the copy buttons make.
        imageLoader.load(viewHolder.getView(R.id.headPic), bean.app_logo);
        ((TextView)viewHolder.getView(R.id.content)).setText(
                !TextUtils.isEmpty(bean.copy_content) ?
                        bean.copy_content : bean.copy_text
        );

        // Goods posts take priority: itempic is ignored whenever item_data has entries.
        if (bean.item_data != null && bean.item_data.size() > 0) {
            int count = bean.item_data.size();
            // All frames are hidden and all nine slots cleared before this post's count is shown,
            // so slots from a longer recycled post do not remain.
            viewHolder.setVisible(R.id.picFrame1, false);
            viewHolder.setVisible(R.id.picFrame2, false);
            viewHolder.setVisible(R.id.picFrame3, false);

            for (int i = 0; i < 9; ++i) {
                picViews[i].setImageResource(R.color.colorE5E5E5);
                picViews[i].setVisibility(View.GONE);
                picViews[i].setOnClickListener(null);
                priceViews[i].setVisibility(View.GONE);
            }

            // Each frame holds three slots: 1 to 3 goods show frame 1, 4 to 6 also show frame 2,
            // and 7 or more also show frame 3. For example, 5 goods show frames 1 and 2, with
            // slots 0 to 4 visible and slot 5 hidden.
            if (count > 0) {
                viewHolder.setVisible(R.id.picFrame1, true);
            }
            if (count > 3) {
                viewHolder.setVisible(R.id.picFrame2, true);
            }
            if (count > 6) {
                viewHolder.setVisible(R.id.picFrame3, true);
            }

            for (int i = 0; i < count; ++i) {
                // Entries past the ninth are not drawn, though the whole list still goes to the
                // list and share screens.
                if (i < 9) {
                    imageLoader.load(picViews[i], bean.item_data.get(i).goods_logo);
                    picViews[i].setVisibility(View.VISIBLE);
                    priceViews[i].setText("￥" + bean.item_data.get(i).coupon_price);
                    priceViews[i].setVisibility(View.VISIBLE);
                    // The entry is held in a local so each picture's click opens its own goods
                    // item, with that item's item_id and type.
                    GoodsBean goodsBean = bean.item_data.get(i);
                    picViews[i].setOnClickListener(v->{
                        openGoodsDetail(goodsBean.item_id, goodsBean.type, goodsBean);
                    });
                }
            }

            viewHolder.setVisible(R.id.time, false);

            // The list screen receives the whole item_data list as a Serializable plus a fixed
            // title, and this jump passes false as its last flag.
            viewHolder.setOnClickListener(R.id.seeDetailBtn, v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsList", bean.item_data);
                bundle.putString("title", "多品推荐");
                ((ActivityJumper)context).jumpActivity(SendCircleGoodsListActivity.class, bundle, false);
            });

            viewHolder.setOnClickListener(R.id.shareBtn, v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", bean.item_data);
                ((ActivityJumper)context).jumpActivity(MultiGoodsShareActivity.class, bundle, true);
            });

            viewHolder.setOnClickListener(R.id.copyBtn, v -> {
                ClipboardUtils.copyText(context, !TextUtils.isEmpty(bean.copy_content) ?
                        bean.copy_content : bean.copy_text);
                ToastUtil.show("复制成功");
            });

            // In this branch the time appears in addTime inside the bottom frame, in place of the
            // time view hidden above.
            viewHolder.setVisible(R.id.multiBottomFrame, true);
            viewHolder.setText(R.id.addTime, bean.add_time);
            viewHolder.setVisible(R.id.addTime, true);

        }
        else if (bean.itempic != null && bean.itempic.size() > 0){
            // Picture-only post: frames and slots are handled as in the goods branch, but with no
            // prices and no bottom frame, which stays hidden from the reset at the top.
            int count = bean.itempic.size();
            viewHolder.setVisible(R.id.picFrame1, false);
            viewHolder.setVisible(R.id.picFrame2, false);
            viewHolder.setVisible(R.id.picFrame3, false);

            // Clear all nine slots, prices too, so a recycled multi-goods row shows none of its
            // prices over these pictures.
            for (int i = 0; i < 9; ++i) {
                picViews[i].setImageResource(R.color.colorE5E5E5);
                picViews[i].setVisibility(View.GONE);
                picViews[i].setOnClickListener(null);
                priceViews[i].setVisibility(View.GONE);
            }

            if (count > 0) {
                viewHolder.setVisible(R.id.picFrame1, true);
            }
            if (count > 3) {
                viewHolder.setVisible(R.id.picFrame2, true);
            }
            if (count > 6) {
                viewHolder.setVisible(R.id.picFrame3, true);
            }

            for (int i = 0; i < count; ++i) {
                if (i < 9) {
                    // The URL is kept in a final local so each click opens its own picture.
                    final String itemPicUrl = bean.itempic.get(i);
                    imageLoader.load(picViews[i], itemPicUrl);
                    picViews[i].setVisibility(View.VISIBLE);
                    // If the post has an item_id, the picture opens goods detail for the post
                    // itself, passed as a GoodsBean. Otherwise it opens the single image in
                    // ImageShowActivity.
                    picViews[i].setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(bean.item_id)) {
                            openGoodsDetail(bean.item_id, bean.type, bean);
                        }
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", itemPicUrl);
                            ((ActivityJumper)context).jumpActivity(ImageShowActivity.class, bundle, false);
                        }
                    });
                }
            }

            viewHolder.setOnClickListener(R.id.shareBtn, v -> {
                Bundle bundle = new Bundle();
                // Sharing as goods needs both item_id and goods_title. If either is missing, only
                // the picture URLs are shared, and putStringArrayList needs them as an ArrayList
                // of strings.
                if (!TextUtils.isEmpty(bean.item_id) && !TextUtils.isEmpty(bean.goods_title)) {
                    bundle.putString("id", bean.item_id);
                    bundle.putString("type", bean.type);
                    ((ActivityJumper)context).jumpActivity(CreateShareActivity.class, bundle, true);
                }
                else {
                    bundle.putStringArrayList("picUrls", bean.itempic);
                    ((ActivityJumper)context).jumpActivity(CreateShareJustPicsActivity.class, bundle, true);
                }
            });
            viewHolder.setOnClickListener(R.id.copyBtn, v -> {
                ClipboardUtils.copyText(context, !TextUtils.isEmpty(bean.copy_content) ?
                        bean.copy_content : bean.copy_text);
                ToastUtil.show("复制成功");
            });
        }
        else {
            // A post with neither goods nor pictures shows no picture frames, and its buttons no
            // longer act on the post the recycled holder showed before.
            viewHolder.setVisible(R.id.picFrame1, false);
            viewHolder.setVisible(R.id.picFrame2, false);
            viewHolder.setVisible(R.id.picFrame3, false);
            viewHolder.setOnClickListener(R.id.shareBtn, v -> {});
            viewHolder.setOnClickListener(R.id.copyBtn, v -> {});
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // picViews is filled here only to size the nine pictures of this new holder; convert
        // reloads the array for whichever holder it binds.
        picViews = new ImageView[9];
        picViews[0] = holder.getView(R.id.pic1);
        picViews[1] = holder.getView(R.id.pic2);
        picViews[2] = holder.getView(R.id.pic3);
        picViews[3] = holder.getView(R.id.pic4);
        picViews[4] = holder.getView(R.id.pic5);
        picViews[5] = holder.getView(R.id.pic6);
        picViews[6] = holder.getView(R.id.pic7);
        picViews[7] = holder.getView(R.id.pic8);
        picViews[8] = holder.getView(R.id.pic9);

        //设置图片宽度
        int width = (DensityUtil.getDisplayMetrics(context).widthPixels -
                DensityUtil.dp2px(context, 40.0F)) / 3;
        // Each picture gets a third of the screen width minus 40 dp. If 40 dp is 120 px on a 1080
        // px screen, width = (1080 - 120) / 3 = 320. Each picture must sit in a RelativeLayout for
        // the cast.
        for(ImageView imageView : picViews) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Opens GoodsDetailActivity with id and type. For types "2" and "3" the whole bean is also
     * attached as a Serializable under "bean"; a null or empty type skips it. The context must
     * implement ActivityJumper.
     */
    private void openGoodsDetail(String id, String type, GoodsBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        if (!TextUtils.isEmpty(type) && (type.equals("2") || type.equals("3"))) {
            bundle.putSerializable("bean", bean);
        }
        ((ActivityJumper)context).jumpActivity(GoodsDetailActivity.class, bundle, true);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_send_circle_everyday_single;
    }
}
