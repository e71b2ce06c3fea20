package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.mycernter.DirectMemberListActivity;
import cn.tellazo.coupon.activitys.mycernter.EarnTrendActivity;
import cn.tellazo.coupon.base.navigation.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.MyTeamInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.c;
import com.alexfactory.android.base.widget.xrecyclerview.j;

/**
 * Matches items whose first value is MyTeamItemView. The second value must be a MyTeamInfoBean.
 */
public class MyTeamItemDelegate implements c<Pair<ItemViewType, Object>> {
    private Context context;
    private ImageLoader imageLoader;

    public MyTeamItemDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public boolean a(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.MyTeamItemView;
    }

    @Override
    public int a() {
        return R.layout.sublayout_item_my_team;
    }

    @Override
    public void a(j holder, Pair<ItemViewType, Object> item, int position) {
        MyTeamInfoBean info = (MyTeamInfoBean) item.second;
        holder.a(R.id.name, info.phone);
        holder.a(R.id.level, info.level_txt);
        holder.a(R.id.type, info.type);
        // The flag passed for memberNum is true only when people_num is non-empty. For example,
        // "3" gives "推荐人数: 3人".
        holder.b(R.id.memberNum, !TextUtils.isEmpty(info.people_num));
        holder.a(R.id.memberNum, "推荐人数: " + info.people_num + "人");
        imageLoader.loadImage(((ImageView) holder.c(R.id.headPic)), info.headimg);
        // A tap on the row opens EarnTrendActivity for this member's uid, with showPersonInfoFrame
        // set.
        holder.a(R.id.item, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户详情");
            bundle.putBoolean("showPersonInfoFrame", true);
            bundle.putString("id", info.uid);
            ((ActivityJumper) context).jumpActivity(EarnTrendActivity.class, bundle, true);
        });
        // memberNum has its own listener, which passes the whole bean under "bean" to
        // DirectMemberListActivity.
        holder.a(R.id.memberNum, view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", info);
            ((ActivityJumper) context).jumpActivity(DirectMemberListActivity.class, bundle, true);
        });
    }

    @Override
    public void a(j holder, View inflatedView) {

    }
}
