/*
 * Shows one category of member rights. newInstance stores the category and the Serializable list
 * in the argument Bundle, onCreate reads them back, onCreateContentView inflates and binds the two
 * views, and lazyLoad fills the list. Each right becomes an inflated row whose picture is fetched
 * by the fragment's ImageLoader. Because the data travels only in the arguments, a fragment not
 * built through newInstance shows the category text as null and no rows.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.MemberPowerBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;

import java.util.ArrayList;

/**
 * One category of member rights: the category name over one row (picture, name, description) per
 * right. The rights come with the arguments; nothing is loaded.
 */
public class MemberRightDetailFragment extends BaseLazyLoadFragment {

    @BindView(R.id.cateName)
    TextView cateName;
    @BindView(R.id.powerList)
    LinearLayout powerList;

    private View rootView;

    /**
     * No placeholders are set, so a row's picture stays as inflated while loading, on failure, and
     * for an empty img.
     */
    private ImageLoader imageLoader = new ImageLoader();

    private String cate;
    private ArrayList<MemberPowerBean.PowerItem> powers;

    /**
     * The keys "cate" and "powers" must match the ones onCreate reads. Because the list goes in
     * through putSerializable, its items have to be Serializable for the Bundle to be saved.
     */
    public static MemberRightDetailFragment newInstance(String cate, ArrayList<MemberPowerBean.PowerItem> powers) {
        MemberRightDetailFragment fragment = new MemberRightDetailFragment();
        Bundle args = new Bundle();
        args.putString("cate", cate);
        args.putSerializable("powers", powers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cate = getArguments().getString("cate");
            // An unchecked cast; a missing key gives null, which lazyLoad treats as no rows.
            powers = (ArrayList<MemberPowerBean.PowerItem>) getArguments().getSerializable("powers");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_member_right_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Uses the bound views, so onCreateContentView must have run before this.
        cateName.setText(cate);
        // Clearing first makes a repeated lazyLoad rebuild the list rather than append duplicate
        // rows.
        powerList.removeAllViews();
        if (powers == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (MemberPowerBean.PowerItem power : powers) {
            // Inflating against powerList with attach set to false gives the row its parent's
            // layout params; addView attaches it afterwards.
            View row = inflater.inflate(R.layout.sublayout_item_member_right, powerList, false);
            imageLoader.load(row.findViewById(R.id.pic), power.img);
            ((TextView) row.findViewById(R.id.name)).setText(power.name);
            ((TextView) row.findViewById(R.id.content)).setText(power.content);
            powerList.addView(row);
        }
    }
}
