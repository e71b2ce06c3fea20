/*
 * Shows a member's profile, level badge, commission tiers, grade perks, upgrade conditions and one
 * ad, all filled from one JSON response fetched from AppConfig.urlUserIndex. onCreateContentView
 * inflates and binds the layout, gathers the numbered slot views into parallel lists in index
 * order, and hides every slot. lazyLoad and the pull-to-refresh listener both call loadData. Its
 * success callback parses the body into memberData and calls showMemberInfo, which shows only as
 * many slots as the response has entries. Three buttons route through the host ActivityJumper to a
 * rights screen or to a web page.
 */
package cn.tellazo.coupon.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.membercenter.MemberRightActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.AdClickHandler;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.MemberCenterDataBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.CircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 会员中心
 */
public class MemberCenterFragment extends BaseLazyLoadFragment {

    /**
     * Inflated layout root; it is the binding source and the value returned from
     * onCreateContentView.
     */
    private View rootView;

    private ImageLoader imageLoader = new ImageLoader();

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.headPic)
    CircleImageView headPic;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.levelPic)
    ImageView levelPic;

    /**
     * rightLayouts, rightTitles and rightInfos are parallel lists: index i in each holds slot i+1,
     * so showMemberInfo can write user_rebate entry i into all three with one index.
     */
    private ArrayList<LinearLayout> rightLayouts = new ArrayList<>();

    @BindView(R.id.right1)
    LinearLayout right1;
    @BindView(R.id.right2)
    LinearLayout right2;
    @BindView(R.id.right3)
    LinearLayout right3;
    @BindView(R.id.right4)
    LinearLayout right4;
    @BindView(R.id.right5)
    LinearLayout right5;
    @BindView(R.id.right6)
    LinearLayout right6;
    @BindView(R.id.right7)
    LinearLayout right7;

    private ArrayList<TextView> rightTitles = new ArrayList<>();

    @BindView(R.id.rightTitle1)
    TextView rightTitle1;
    @BindView(R.id.rightTitle2)
    TextView rightTitle2;
    @BindView(R.id.rightTitle3)
    TextView rightTitle3;
    @BindView(R.id.rightTitle4)
    TextView rightTitle4;
    @BindView(R.id.rightTitle5)
    TextView rightTitle5;
    @BindView(R.id.rightTitle6)
    TextView rightTitle6;
    @BindView(R.id.rightTitle7)
    TextView rightTitle7;

    private ArrayList<TextView> rightInfos = new ArrayList<>();

    @BindView(R.id.rightInfo1)
    TextView rightInfo1;
    @BindView(R.id.rightInfo2)
    TextView rightInfo2;
    @BindView(R.id.rightInfo3)
    TextView rightInfo3;
    @BindView(R.id.rightInfo4)
    TextView rightInfo4;
    @BindView(R.id.rightInfo5)
    TextView rightInfo5;
    @BindView(R.id.rightInfo6)
    TextView rightInfo6;
    @BindView(R.id.rightInfo7)
    TextView rightInfo7;

    /**
     * sRightLayouts, rightNames and rightPics are parallel lists of eight slots each, used
     * together for grade_power entry i.
     */
    private ArrayList<LinearLayout> sRightLayouts = new ArrayList<>();

    @BindView(R.id.sRight1)
    LinearLayout sRight1;
    @BindView(R.id.sRight2)
    LinearLayout sRight2;
    @BindView(R.id.sRight3)
    LinearLayout sRight3;
    @BindView(R.id.sRight4)
    LinearLayout sRight4;
    @BindView(R.id.sRight5)
    LinearLayout sRight5;
    @BindView(R.id.sRight6)
    LinearLayout sRight6;
    @BindView(R.id.sRight7)
    LinearLayout sRight7;
    @BindView(R.id.sRight8)
    LinearLayout sRight8;

    private ArrayList<TextView> rightNames = new ArrayList<>();

    @BindView(R.id.rightName1)
    TextView rightName1;
    @BindView(R.id.rightName2)
    TextView rightName2;
    @BindView(R.id.rightName3)
    TextView rightName3;
    @BindView(R.id.rightName4)
    TextView rightName4;
    @BindView(R.id.rightName5)
    TextView rightName5;
    @BindView(R.id.rightName6)
    TextView rightName6;
    @BindView(R.id.rightName7)
    TextView rightName7;
    @BindView(R.id.rightName8)
    TextView rightName8;

    private ArrayList<ImageView> rightPics = new ArrayList<>();

    @BindView(R.id.rightPic1)
    ImageView rightPic1;
    @BindView(R.id.rightPic2)
    ImageView rightPic2;
    @BindView(R.id.rightPic3)
    ImageView rightPic3;
    @BindView(R.id.rightPic4)
    ImageView rightPic4;
    @BindView(R.id.rightPic5)
    ImageView rightPic5;
    @BindView(R.id.rightPic6)
    ImageView rightPic6;
    @BindView(R.id.rightPic7)
    ImageView rightPic7;
    @BindView(R.id.rightPic8)
    ImageView rightPic8;

    @BindView(R.id.earnMoney)
    TextView earnMoney;
    @BindView(R.id.saveMoney)
    TextView saveMoney;

    /**
     * Shown only when all three upgrade_condition texts are non-empty.
     */
    @BindView(R.id.upgradeFrame)
    LinearLayout upgradeFrame;
    @BindView(R.id.upgradeInfo1)
    TextView upgradedInfo1;
    @BindView(R.id.upgradeInfo2)
    TextView upgradedInfo2;
    @BindView(R.id.upgradeInfo3)
    TextView upgradedInfo3;

    /**
     * Wraps the ad picture goodsPic and is hidden whenever advs is null or empty.
     */
    @BindView(R.id.memberSelected)
    LinearLayout memberSelected;
    @BindView(R.id.goodsPic)
    ImageView goodsPic;

    /**
     * Holds the last parsed response and is replaced on every successful request. It can become
     * null, because Gson.fromJson returns null for an empty body.
     */
    private MemberCenterDataBean memberData;

    /**
     * Attaches an empty Bundle so that getArguments() is non-null; no values are passed in.
     */
    public static MemberCenterFragment newInstance() {
        MemberCenterFragment fragment = new MemberCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_member_center, container, false);
        // Binding must come before the list fills below, since those add calls copy the field
        // values; adding first would store seven and eight nulls.
        ButterKnife.bind(this, rootView);

        rightLayouts.add(right1);
        rightLayouts.add(right2);
        rightLayouts.add(right3);
        rightLayouts.add(right4);
        rightLayouts.add(right5);
        rightLayouts.add(right6);
        rightLayouts.add(right7);

        rightTitles.add(rightTitle1);
        rightTitles.add(rightTitle2);
        rightTitles.add(rightTitle3);
        rightTitles.add(rightTitle4);
        rightTitles.add(rightTitle5);
        rightTitles.add(rightTitle6);
        rightTitles.add(rightTitle7);

        rightInfos.add(rightInfo1);
        rightInfos.add(rightInfo2);
        rightInfos.add(rightInfo3);
        rightInfos.add(rightInfo4);
        rightInfos.add(rightInfo5);
        rightInfos.add(rightInfo6);
        rightInfos.add(rightInfo7);

        sRightLayouts.add(sRight1);
        sRightLayouts.add(sRight2);
        sRightLayouts.add(sRight3);
        sRightLayouts.add(sRight4);
        sRightLayouts.add(sRight5);
        sRightLayouts.add(sRight6);
        sRightLayouts.add(sRight7);
        sRightLayouts.add(sRight8);

        rightNames.add(rightName1);
        rightNames.add(rightName2);
        rightNames.add(rightName3);
        rightNames.add(rightName4);
        rightNames.add(rightName5);
        rightNames.add(rightName6);
        rightNames.add(rightName7);
        rightNames.add(rightName8);

        rightPics.add(rightPic1);
        rightPics.add(rightPic2);
        rightPics.add(rightPic3);
        rightPics.add(rightPic4);
        rightPics.add(rightPic5);
        rightPics.add(rightPic6);
        rightPics.add(rightPic7);
        rightPics.add(rightPic8);


        // Each of the seven commission slots gets a third of the screen width in pixels, e.g. 1080
        // px gives 360 px each, and starts hidden until data arrives. The cast requires each
        // slot's parent to be a LinearLayout.
        for (LinearLayout layout : rightLayouts) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.width = DensityUtil.getDisplayMetrics(getContext()).widthPixels / 3;
            layout.setLayoutParams(params);
            layout.setVisibility(View.GONE);
        }

        // Eight perk slots get a quarter of the width each, e.g. 1080 / 4 = 270 px; integer
        // division drops any remainder.
        for (LinearLayout layout : sRightLayouts) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.width = DensityUtil.getDisplayMetrics(getContext()).widthPixels / 4;
            layout.setLayoutParams(params);
            layout.setVisibility(View.GONE);
        }


        // A pull runs the same request as the first load; the spinner is stopped in the request's
        // onFinish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        return rootView;
    }

    /**
     * Starts the first request; pull-to-refresh later reuses the same loadData.
     */
    @Override
    public void lazyLoad() {
        // The underline is added to the paints' flags, keeping the others (anti-aliasing).
        saveMoney.getPaint().setFlags(saveMoney.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        earnMoney.getPaint().setFlags(earnMoney.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loadData();
    }

    /**
     * Each branch casts the host activity to ActivityJumper, so this fragment must live in an
     * activity implementing it, or the tap throws ClassCastException.
     */
    @OnClick({R.id.vipRightBtn, R.id.earnMoneyGuide, R.id.saveMoneyGuide})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.vipRightBtn:
                ((ActivityJumper) getActivity()).jumpActivity(MemberRightActivity.class, true);
                break;
            case R.id.saveMoneyGuide:
                Bundle money = new Bundle();
                // The type parameter is appended with no separator, so urlRichIndex must already
                // end with '?' or '&' for it to parse as a query.
                money.putString("url", AppConfig.urlRichIndex + "type=sqgl");
                money.putString("title", "省钱攻略");
                ((ActivityJumper) getActivity()).jumpActivity(WebViewActivity.class, money, false);
                break;
            case R.id.earnMoneyGuide:

                Bundle earn = new Bundle();
                earn.putString("url", AppConfig.urlRichIndex + "type=zqgl");
                earn.putString("title", "赚钱攻略");
                ((ActivityJumper) getActivity()).jumpActivity(WebViewActivity.class, earn, false);

                break;
        }
    }

    /**
     * The response body is parsed whole with a fresh Gson. A null result shows a failure toast and
     * leaves the views as they were, so they keep the previous response's content.
     */
    private void loadData() {
        HttpClient.request(getContext(), AppConfig.urlUserIndex, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                memberData = new Gson().fromJson(response, MemberCenterDataBean.class);
                if (memberData != null) {
                    showMemberInfo();
                } else {
                    ToastUtil.show("获取数据失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The guard skips the call when the load came from lazyLoad rather than a pull,
                // since no spinner is showing then.
                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, null);
    }

    /**
     * 显示会员信息
     */
    private void showMemberInfo() {
        // When user is null nothing below runs. The rebate, perk, upgrade and ad sections then
        // keep whatever an earlier response put there.
        if (memberData.user != null) {
            imageLoader.load(headPic, memberData.user.headimg);
            name.setText(memberData.user.nickname);
            level.setText(memberData.user.level_txt);

            // Level 1 and any value outside 2 to 4 fall back to pic_three_1; for example, level 5
            // shows the same badge as level 1.
            int resid = R.mipmap.pic_three_1;
            switch (memberData.user.level) {
                case 2:
                    resid = R.mipmap.pic_three_2;
                    break;
                case 3:
                    resid = R.mipmap.pic_three_3;
                    break;
                case 4:
                    resid = R.mipmap.pic_four_4;
                    break;
            }
            levelPic.setImageResource(resid);

            // Hiding every slot first clears slots left visible by a longer earlier response. For
            // example, 5 rebates followed by 3 leaves slots 4 and 5 hidden.
            for (LinearLayout layout : rightLayouts) {
                layout.setVisibility(View.GONE);
            }
            if (memberData.user_rebate != null) {
                // The i < 7 bound matches the seven slots, so extra entries are dropped rather
                // than indexing past the lists.
                for (int i = 0; i < memberData.user_rebate.size() && i < 7; i++) {
                    rightLayouts.get(i).setVisibility(View.VISIBLE);
                    // fx_scale is concatenated into the HTML string, so any markup in it is
                    // interpreted inside the coloured span.
                    rightTitles.get(i).setText(Html.fromHtml("佣金<font color='#FF6124'>" + memberData.user_rebate.get(i).fx_scale + "</font>"));
                    rightInfos.get(i).setText(memberData.user_rebate.get(i).fx_level);
                }
            }


            for (LinearLayout layout : sRightLayouts) {
                layout.setVisibility(View.GONE);
            }
            if (memberData.grade_power != null) {
                // Same pattern with eight slots. Each picture loads from its own entry's img.
                for (int i = 0; i < memberData.grade_power.size() && i < 8; i++) {
                    sRightLayouts.get(i).setVisibility(View.VISIBLE);
                    rightNames.get(i).setText(memberData.grade_power.get(i).name);
                    imageLoader.load(rightPics.get(i), memberData.grade_power.get(i).img);
                }
            }

            // One missing line hides the whole frame rather than showing it partly filled.
            if (memberData.upgrade_condition == null || TextUtils.isEmpty(memberData.upgrade_condition.txt1)
                    || TextUtils.isEmpty(memberData.upgrade_condition.txt2)
                    || TextUtils.isEmpty(memberData.upgrade_condition.txt3)) {
                upgradeFrame.setVisibility(View.GONE);
            } else {
                upgradeFrame.setVisibility(View.VISIBLE);
                upgradedInfo1.setText(memberData.upgrade_condition.txt1);
                upgradedInfo2.setText(memberData.upgrade_condition.txt2);
                upgradedInfo3.setText(memberData.upgrade_condition.txt3);
            }

            if (memberData.advs == null || memberData.advs.isEmpty()) {
                memberSelected.setVisibility(View.GONE);
                // A no-op listener replaces the previous ad's handler, so a tap on the hidden
                // picture does nothing.
                goodsPic.setOnClickListener(v -> {});
            } else {
                memberSelected.setVisibility(View.VISIBLE);
                imageLoader.load(goodsPic, memberData.advs.get(0).img);
                // The ad is taken when the picture is set, so a tap opens the ad shown even after a
                // later load answers an empty body or no user. Only advs.get(0) is ever used.
                HotPointBean ad = memberData.advs.get(0);
                goodsPic.setOnClickListener(v -> AdClickHandler.handleClick((ActivityJumper) getActivity(), ad));
            }
        }
    }
}
