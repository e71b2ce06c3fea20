/*
 * Renders rows tagged MyTeamItemView with a MyTeamInfoBean payload: phone, level, type, head image
 * and a member-count line. Tapping the row opens EarnTrendActivity with a user-detail title,
 * showPersonInfoFrame set and the member's uid. Tapping the count opens DirectMemberListActivity
 * with the whole bean stored under "bean". Both jumps cast the context to ActivityJumper.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.mycernter.DirectMemberListActivity;
import cn.tellazo.coupon.activitys.mycernter.EarnTrendActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.MyTeamInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class MyTeamItemDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;
    private ImageLoader imageLoader;

    public MyTeamItemDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.MyTeamItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_my_team;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        MyTeamInfoBean info = (MyTeamInfoBean) item.second;
        holder.setText(R.id.name, info.phone);
        holder.setText(R.id.level, info.level_txt);
        holder.setText(R.id.type, info.type);
        // The count line is shown only for a non-empty people_num. For example, "12" shows "推荐人数:
        // 12人".
        holder.setVisible(R.id.memberNum, !TextUtils.isEmpty(info.people_num));
        holder.setText(R.id.memberNum, "推荐人数: " + info.people_num + "人");
        imageLoader.load(holder.getView(R.id.headPic), info.headimg);
        holder.setOnClickListener(R.id.item, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户详情");
            bundle.putBoolean("showPersonInfoFrame", true);
            bundle.putString("id", info.uid);
            ((ActivityJumper) context).jumpActivity(EarnTrendActivity.class, bundle, true);
        });
        // The count view has its own listener, separate from the row's, so the two open different
        // screens.
        holder.setOnClickListener(R.id.memberNum, view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", info);
            ((ActivityJumper) context).jumpActivity(DirectMemberListActivity.class, bundle, true);
        });
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View inflatedView) {

    }
}
