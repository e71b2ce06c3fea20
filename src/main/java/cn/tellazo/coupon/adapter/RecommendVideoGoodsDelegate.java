/*
 * Binds a recommended goods row that pairs a video with goods details, from a VideoGoodsBean in
 * the pair's second slot. Each bind shows the cover image and hides the player. Tapping the play
 * button swaps them, sets up the GSY player inline and starts it. A progress listener records the
 * playback position in a field shared by all rows of this delegate, and the full screen button
 * hands that position to GSYVideoPlayActivity as the seek point. Tapping the row itself opens the
 * goods detail screen. The price area switches between sale and coupon price according to
 * show_coupon.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GSYVideoPlayActivity;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.model.VideoGoodsBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RecommendVideoGoodsDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    public static final String TAG = "ap";

    private Context context;
    private ImageLoader imageLoader;
    private OrientationUtils orientationUtils;
    // last reported playback position, handed to the full screen player as seek position
    private int currentPosition;

    public RecommendVideoGoodsDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        // The placeholders are set on the loader passed in, so every other user of that same
        // ImageLoader instance gets them too.
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.RecommendVideoGoodsItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {

        final VideoGoodsBean videoGoods = (VideoGoodsBean) item.second;
        final StandardGSYVideoPlayer player = holder.getView(R.id.videoPlayer);

        // Every bind starts from the cover state, so a recycled holder does not keep a previous
        // row's player visible.
        holder.setVisible(R.id.videoPlayer, false);
        holder.setVisible(R.id.videoPic, true);
        imageLoader.load(holder.getView(R.id.videoPic), videoGoods.video_img);
        holder.setOnClickListener(R.id.playBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playing flag lives on the bean, so it travels with the goods rather than
                // with the holder.
                videoGoods.isPlaying = true;
                holder.setVisible(R.id.videoPlayer, true);
                holder.setVisible(R.id.videoPic, false);
                // The adapter position here and the goods id set as the tag below record which row
                // and goods this player belongs to.
                player.setPlayPosition(position);
                player.setBackgroundResource(R.color.colorE5E5E5);
                // The URL is prepared lazily with caching while playing turned on; the title
                // argument never shows, because the title view is hidden right after.
                player.setUpLazy(videoGoods.video, true, null, null, "这是title");
                player.getTitleTextView().setVisibility(View.GONE);
                player.getBackButton().setVisibility(View.GONE);

                // Rotation follows the sensor rather than the system setting, and full screen is
                // chosen from the video size. Losing audio focus does not release playback, and
                // touch gestures on the player are turned off.
                player.setRotateViewAuto(true);
                player.setRotateWithSystem(false);
                player.setAutoFullWithSize(true);
                player.setReleaseWhenLossAudio(false);
                player.setShowFullAnimation(false);
                player.setTag(videoGoods.id);
                player.setIsTouchWiget(false);
                // Playback starts through a click on the start button, so the player's own start
                // path runs after all the setup above.
                player.getStartButton().performClick();
                player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        // Writes the outer field; the callback parameter of the same name would
                        // shadow it without the qualified access.
                        RecommendVideoGoodsDelegate.this.currentPosition = currentPosition;
                        // Once the position reaches the duration, the row is marked not playing,
                        // the player is hidden and the cover shown again.
                        if (currentPosition >= duration) {
                            videoGoods.isPlaying = false;
                            holder.setVisible(R.id.videoPlayer, videoGoods.isPlaying);
                            holder.setVisible(R.id.videoPic, true);
                        }
                        Logger.e("e", "process=" + progress + "| secProgress =" + secProgress + "|currentPosition=" + currentPosition + "|duration=" + duration);
                    }
                });
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inline player is paused and all videos released before the full
                        // screen activity opens. That activity gets the same URL and the last
                        // reported position as its seek point. This path casts the context to
                        // BaseAppCompatActivity, not just ActivityJumper.
                        GSYVideoManager.onPause();
                        GSYVideoManager.releaseAllVideos();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", videoGoods.video);
                        bundle.putString("title", videoGoods.goods_title);
                        bundle.putInt("seek", currentPosition);
                        ((BaseAppCompatActivity) context).jumpActivity(GSYVideoPlayActivity.class, bundle, false);
                    }
                });
            }
        });
        // Tapping the row opens GoodsDetailActivity with the video goods id; the context must
        // implement ActivityJumper.
        holder.setOnClickListener(R.id.item, v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", videoGoods.id);
            ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
        });
        holder.setText(R.id.name, "      " + videoGoods.goods_title);

        // Each earnings label is hidden when its amount is empty, while its text is still set
        // either way.
        holder.setVisible(R.id.earnMoney, !TextUtils.isEmpty(videoGoods.commission_money));
        holder.setText(R.id.earnMoney, "赚" + videoGoods.commission_money + "元");
        holder.setVisible(R.id.updateEarnMoney, !TextUtils.isEmpty(videoGoods.upgrade_money));
        holder.setText(R.id.updateEarnMoney, "升级可赚" + videoGoods.upgrade_money + "元");
        // The sale price written here may be replaced by the coupon branch below.
        holder.setText(R.id.price, videoGoods.sale_price);
        holder.setText(R.id.oldPrice, "￥ " + videoGoods.market_price);

        // Coupon mode needs show_coupon to be exactly "1"; the isEmpty check also covers null
        // before equals. Example: "1" shows the coupon frame with coupon_price and coupon_amount,
        // while "0" or null keeps sale_price and hides the frame.
        if (!TextUtils.isEmpty(videoGoods.show_coupon) && videoGoods.show_coupon.equals("1")) {
            holder.setVisible(R.id.couponFrame, true);
            holder.setText(R.id.price, videoGoods.coupon_price);
            holder.setText(R.id.couponPrice, videoGoods.coupon_amount);
        } else {
            holder.setText(R.id.price, videoGoods.sale_price);
            holder.setVisible(R.id.couponFrame, false);
        }
        imageLoader.load(holder.getView(R.id.pic), videoGoods.goods_logo);
        imageLoader.load(holder.getView(R.id.logo), videoGoods.type_logo);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_recommend_video_goods;
    }

    /**
     * This runs once per holder, so the strike-through is set once rather than on every bind.
     * The strike-through is added to the paint's other flags (anti-aliasing).
     */
    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        TextView oldPrice = holder.getView(R.id.oldPrice);
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
