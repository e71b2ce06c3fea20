/*
 * onCreate loads the url through an ImageLoader that has pic_holder set in every placeholder slot,
 * and click finishes the activity on any tap on the picture.
 */
package cn.tellazo.coupon.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;
import cn.tellazo.coupon.base.util.ImageLoader;

/**
 * Shows the picture at the extra "url" full screen; a tap closes it.
 */
public class ImageShowActivity extends BaseAppCompatActivity {
    @BindView(R.id.pic)
    ImageView pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);
        ImageLoader imageLoader = new ImageLoader();
        // The same drawable fills all three slots, so their order does not matter here.
        imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
        // The url is taken straight from the intent and passed on unchecked.
        imageLoader.load(pic, getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.pic)
    public void click(View view) {
        finish();
    }
}
