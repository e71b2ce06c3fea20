/*
 * Shows a message's detail: the "content" extra is rendered as HTML into a text view under a fixed
 * title, and the back icon closes the screen.
 */
package cn.tellazo.coupon.activitys;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;

public class TextActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.text)
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);
        title.setText("消息详情");
        String content = getIntent().getStringExtra("content");
        // The extra is parsed as HTML, so its markup becomes styled text instead of being shown
        // literally.
        text.setText(Html.fromHtml(content));
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }

    }
}
