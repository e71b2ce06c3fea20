/*
 * Shows one invite poster page built from five strings passed in as arguments. newInstance packs
 * them into the argument Bundle, and onCreate reads them back into fields. onCreateContentView
 * inflates the layout and binds the views, and lazyLoad then fills those views. lazyLoad must run
 * after the binding, because it writes to the bound views. The strings are not changed after
 * onCreate, so the page shows the values it was created with.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;

/**
 * One invite poster page of MyEarnShareActivity: the poster picture, the user's invite code, the
 * user's QR picture and the earnings texts. qrUrl is the address of the user's QR picture
 * (AppConfig.urlUserQrCode with the token), loaded like the activity loads its own QR picture.
 */
public class MyEareSharePicFragment extends BaseLazyLoadFragment {

    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.codePic)
    ImageView codePic;
    @BindView(R.id.inviteCode)
    TextView inviteCode;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.text)
    TextView text;

    private View rootView;

    private ImageLoader imageLoader = new ImageLoader();

    private String img;
    private String qrUrl;
    private String ivCode;
    private String allMoney;
    private String valuationText;

    /**
     * Returns BaseFragment rather than this type. The keys used here must match the keys onCreate
     * reads; a misspelt key leaves that field null.
     */
    public static BaseFragment newInstance(String img, String qrUrl, String ivCode, String allMoney, String valuationText) {
        MyEareSharePicFragment fragment = new MyEareSharePicFragment();
        Bundle args = new Bundle();
        args.putString("img", img);
        args.putString("qrUrl", qrUrl);
        args.putString("ivCode", ivCode);
        args.putString("allMoney", allMoney);
        args.putString("valuationText", valuationText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments survive the fragment being recreated, so reading them here lets a
        // restored page refill itself. With no arguments, all five fields stay null.
        if (getArguments() != null) {
            img = getArguments().getString("img");
            qrUrl = getArguments().getString("qrUrl");
            ivCode = getArguments().getString("ivCode");
            allMoney = getArguments().getString("allMoney");
            valuationText = getArguments().getString("valuationText");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_earn_share_pic, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Both pictures load through the same ImageLoader. The texts come straight from the
        // arguments; for example, ivCode AB12 shows the fixed label, a space, then AB12.
        imageLoader.load(pic, img);
        imageLoader.load(codePic, qrUrl);
        inviteCode.setText("邀请码 " + ivCode);
        money.setText(allMoney);
        text.setText(valuationText);
    }
}
