/*
 * onCreate binds the views, shows the title extra and, on a fresh start only, puts the chosen
 * fragment into R.id.container. click handles the back button that
 * FragmentHostActivity_ViewBinding routes to it.
 */
package cn.tellazo.coupon.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.fragment.MemberCenterFragment;
import cn.tellazo.coupon.fragment.OrderListFragment;

import com.alexfactory.android.base.fragment.BaseFragment;

/**
 * Hosts one fragment that no pager holds, under a title bar: extra "fragment" "member" gives
 * MemberCenterFragment, "order" gives OrderListFragment of the order type in the int extra "type"
 * (0-3); "title" is the title shown.
 */
public class FragmentHostActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        ButterKnife.bind(this);
        title.setText(getIntent().getStringExtra("title"));
        // On recreation the fragment manager restores the earlier fragment; replacing it here
        // would throw away its restored state.
        if (savedInstanceState == null) {
            // Any value other than "order", including a missing extra, gives MemberCenterFragment;
            // a missing "type" defaults to 0.
            BaseFragment fragment = "order".equals(getIntent().getStringExtra("fragment"))
                    ? OrderListFragment.newInstance(getIntent().getIntExtra("type", 0))
                    : MemberCenterFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        // Only iv_back is routed here, but the id check keeps click correct if more views are
        // bound to it.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
