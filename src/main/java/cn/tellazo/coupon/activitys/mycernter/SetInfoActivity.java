/*
 * onCreate turns the "title" extra into the page title, the input hint and the server field name,
 * then prefills the input from the stored user. A tap on save checks the trimmed input and posts
 * it as a map with a single entry. On success it shows a toast and finishes.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.UserInfoBean;

import java.util.HashMap;

/**
 * Edits the user's QQ number (extra "title" "QQ号") or WeChat id ("微信号"): saves it to
 * AppConfig.urlUserCommonField as the field "qq" or "wx" and closes; SettingActivity reloads the
 * profile in onResume.
 */
public class SetInfoActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.input)
    EditText input;

    /**
     * Either "qq" or "wx". It is fixed in onCreate and serves both as the request key and to pick
     * which UserInfoBean value to prefill.
     */
    private String field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        ButterKnife.bind(this);
        String pageTitle = getIntent().getStringExtra("title");
        title.setText(pageTitle);
        input.setHint("请输入" + pageTitle);
        // Any title other than exactly "QQ号", null included, selects "wx".
        field = "QQ号".equals(pageTitle) ? "qq" : "wx";
        UserInfoBean userInfo = WellCouponApplication.getUserInfo();
        if (userInfo != null) {
            // Nothing is prefilled when no user is stored.
            input.setText("qq".equals(field) ? userInfo.qq : userInfo.wx);
        }
    }

    @OnClick({R.id.iv_back, R.id.save})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.save:
                String value = input.getText().toString().trim();
                // Input made only of spaces counts as empty. The toast repeats the hint, for
                // example "请输入QQ号".
                if (TextUtils.isEmpty(value)) {
                    show(input.getHint().toString());
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put(field, value);
                HttpClient.request(this, AppConfig.urlUserCommonField, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        show("保存成功");
                        // finish is called only from onSuccess, so the screen closes only after
                        // the server has accepted the value.
                        finish();
                    }
                }, params);
                break;
        }
    }
}
