/*
 * Maps a clicked hot point to a screen: the bean's type selects the target, its id and title or
 * name go into a Bundle, and the jumper passed in does the navigation, so the class holds no
 * state.
 */
package cn.tellazo.coupon.base.util;

import android.os.Bundle;
import android.text.TextUtils;

import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.main.OnTimeSaleActivity;
import cn.tellazo.coupon.activitys.main.RealTimeSaleActivity;
import cn.tellazo.coupon.activitys.main.SubTypeActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.model.HotPointBean;

/**
 * 广告位/热点点击:按HotPointBean.type打开对应页面
 * <ul>
 * <li>"activity": SubTypeActivity with the activity's goods (id, title, type "activity")</li>
 * <li>"subType": SubTypeActivity with the category's goods (id, title)</li>
 * <li>"moreCrazyBuy": OnTimeSaleActivity</li>
 * <li>"moreRealTimeBuy": RealTimeSaleActivity</li>
 * <li>"goods": GoodsDetailActivity (id)</li>
 * <li>"link", or any other bean with an href (except invitations, link_type "3"): WebViewActivity
 * (title, url = href)</li>
 * </ul>
 */
public class AdClickHandler {

    public static void handleClick(ActivityJumper jumper, HotPointBean bean) {
        if (bean == null) {
            return;
        }
        // A null type becomes empty so the switch, which would throw on a null string, falls to
        // the default branch.
        String type = bean.type == null ? "" : bean.type;
        // An empty title falls back to name, e.g. an empty title and the name Shoes give Shoes.
        String title = !TextUtils.isEmpty(bean.title) ? bean.title : bean.name;
        Bundle bundle = new Bundle();
        switch (type) {
            case "activity":
                bundle.putString("id", bean.id);
                bundle.putString("title", title);
                bundle.putString("type", "activity");
                jumper.jumpActivity(SubTypeActivity.class, bundle, false);
                break;
            case "subType":
                bundle.putString("id", bean.id);
                bundle.putString("title", title);
                jumper.jumpActivity(SubTypeActivity.class, bundle, false);
                break;
            case "moreCrazyBuy":
                jumper.jumpActivity(OnTimeSaleActivity.class, false);
                break;
            case "moreRealTimeBuy":
                jumper.jumpActivity(RealTimeSaleActivity.class, false);
                break;
            case "goods":
                bundle.putString("id", bean.id);
                // goods is the only case passing true as the final argument.
                jumper.jumpActivity(GoodsDetailActivity.class, bundle, true);
                break;
            default:
                // link_type "3" is an invitation: its href is an invite code, not a page
                if (!TextUtils.isEmpty(bean.href) && !"3".equals(bean.link_type)) {
                    bundle.putString("title", title);
                    bundle.putString("url", bean.href);
                    jumper.jumpActivity(WebViewActivity.class, bundle, false);
                }
                break;
        }
    }
}
