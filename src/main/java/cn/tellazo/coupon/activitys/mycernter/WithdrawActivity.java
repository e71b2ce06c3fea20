/*
 * Runs the withdrawal screen: it loads the user's payout account and balance from the server,
 * checks the typed amount against that balance, and opens a six-box password frame from the submit
 * button. Each password box moves focus forward when filled and back when cleared. Once the sixth
 * box is filled, the six characters are joined and sent with the amount to the cash-save endpoint.
 * If that call fails with code "333", a dialog lets the user reset the password or retry. The
 * fields balance, canWithdraw and withdrawInfo are shared state: loadWithdrawInfo fills them on
 * create and on every resume, and the watchers and click handlers read them.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.login.PhoneCheckActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.model.WithdrawInfoBean;

import com.google.gson.Gson;

import java.util.HashMap;

public class WithdrawActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.zfbAccount)
    TextView zfbAccount;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.inputMoney)
    EditText inputMoney;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.passwordInputFrame)
    LinearLayout passwordInputFrame;
    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.pwd3)
    EditText pwd3;
    @BindView(R.id.pwd4)
    EditText pwd4;
    @BindView(R.id.pwd5)
    EditText pwd5;
    @BindView(R.id.pwd6)
    EditText pwd6;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Holds the server's money string. It stays empty until the first successful load, and
     * amountWatcher parses it as a double, so an empty value drops into the catch branch there.
     * allMoneyBtn copies it verbatim into the amount box.
     */
    private String balance = "";
    /**
     * When true, the next full six-box entry goes to the password-check endpoint instead of the
     * withdrawal. It is cleared on entry to that branch and when the frame is closed.
     */
    private boolean awaitingPwdRetry = false;//判断是否进入了第二次输入密码流程
    /**
     * Only amountWatcher sets this. Both the submit click and submitWithdraw test it before doing
     * anything.
     */
    private boolean canWithdraw = false;//判断是否可以发送申请
    /**
     * Null until loadWithdrawInfo succeeds, and replaced on every later successful load.
     */
    private WithdrawInfoBean withdrawInfo;

    /**
     * Re-evaluates the whole amount text after every edit, including edits made by setText from
     * allMoneyBtn.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The hint shows only while the amount box is empty.
            hintText.setVisibility(TextUtils.isEmpty(inputMoney.getText().toString()) ? View.VISIBLE : View.GONE);
            String moneyString = inputMoney.getText().toString();
            if (!TextUtils.isEmpty(moneyString)) {
                try {
                    // Example with balance "50.00": typing "60" passes the > 0 test and first
                    // enables submit, then 50.00 < 60 turns it back off and shows the over-balance
                    // message. Typing "50" stays enabled, because the comparison is strict. Typing
                    // "0" takes the else branch below.
                    Double money = Double.parseDouble(moneyString);
                    if (money > 0) {
                        canWithdraw = true;
                        WithdrawActivity.this.money.setText("可用余额" + balance + "元");
                        WithdrawActivity.this.money.setTextColor(getResources().getColor(R.color.color666666));
                        submit.setBackgroundResource(R.drawable.left_right_ring_red_to_orange_bg);
                        if (Double.parseDouble(balance) < money) {
                            canWithdraw = false;
                            WithdrawActivity.this.money.setText("金额已超过可提现余额");
                            WithdrawActivity.this.money.setTextColor(getResources().getColor(R.color.colorFFC726));
                            submit.setBackgroundResource(R.drawable.left_right_ring_transparent_black_bg);
                        }
                    } else {
                        // This branch leaves the money label's text as it was and only greys the
                        // button.
                        canWithdraw = false;
                        submit.setBackgroundResource(R.drawable.left_right_ring_transparent_black_bg);
                    }
                } catch (Exception e) {
                    // no balance to compare with yet: the amount is not taken
                    canWithdraw = false;
                    submit.setBackgroundResource(R.drawable.left_right_ring_transparent_black_bg);
                }

            } else {
                canWithdraw = false;
                submit.setBackgroundResource(R.drawable.left_right_ring_transparent_black_bg);
            }
        }
    };

    /**
     * Box n's watcher clears box n+1 before focusing it. That clear fires box n+1's own watcher
     * with empty text, which pulls focus back to box n. The requestFocus after setText therefore
     * has to come second, so it wins. Emptying pwd1 moves focus nowhere.
     */
    private TextWatcher pwd1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!TextUtils.isEmpty(pwd1.getText().toString())){
                pwd2.setText("");
                pwd2.requestFocus();
            }
        }
    };
    /**
     * Same as pwd1Watcher for the middle boxes, except that an empty box here sends focus one box
     * back.
     */
    private TextWatcher pwd2Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!TextUtils.isEmpty(pwd2.getText().toString())){
                pwd3.setText("");
                pwd3.requestFocus();
            }else{
                pwd1.requestFocus();
            }
        }
    };
    private TextWatcher pwd3Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!TextUtils.isEmpty(pwd3.getText().toString())){
                pwd4.setText("");
                pwd4.requestFocus();
            }else{
                pwd2.requestFocus();
            }
        }
    };
    private TextWatcher pwd4Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!TextUtils.isEmpty(pwd4.getText().toString())){
                pwd5.setText("");
                pwd5.requestFocus();
            }else{
                pwd3.requestFocus();
            }
        }
    };
    private TextWatcher pwd5Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!TextUtils.isEmpty(pwd5.getText().toString())){
                pwd6.setText("");
                pwd6.requestFocus();
            }else{
                pwd4.requestFocus();
            }
        }
    };
    /**
     * Submits only when pwd6 holds text and all five earlier boxes do too. An empty pwd6 (from a
     * delete or from hidePasswordFrame) just steps focus back to pwd5.
     */
    private TextWatcher pwd6Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Logger.e("AAAA","*****onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Logger.e("AAAA","*****afterTextChanged");
            if(!TextUtils.isEmpty(pwd6.getText().toString())){
                Logger.e("AAAA","*****afterTextChanged p6");
                String p1 = pwd1.getText().toString();
                String p2 = pwd2.getText().toString();
                String p3 = pwd3.getText().toString();
                String p4 = pwd4.getText().toString();
                String p5 = pwd5.getText().toString();
                String p6 = pwd6.getText().toString();
                Logger.e("AAAA","*****afterTextChanged pwd");
                if(!TextUtils.isEmpty(p1) && !TextUtils.isEmpty(p2) && !TextUtils.isEmpty(p3) && !TextUtils.isEmpty(p4)
                        && !TextUtils.isEmpty(p5) && !TextUtils.isEmpty(p6)){
                    // Example: boxes holding 1,2,3,4,5,6 give "123456". The join takes each box's
                    // whole text, so the length depends on what each box holds.
                    String pwd = p1 + p2 + p3 + p4 + p5 + p6;
                    //自动执行提现接口
                    submitWithdraw(pwd);
                }
            }else{
                pwd5.requestFocus();
            }
        }
    };

    /**
     * Attached to all six boxes. It reacts only to the DEL key's ACTION_DOWN, so one press acts
     * once, and it returns true so the box does not also run its own delete. Clearing the box
     * fires that box's watcher, which for pwd2 to pwd6 also moves focus back. focusPrevious then
     * repeats the same move.
     */
    private View.OnKeyListener passwordKeyListener = (view, keyCode, keyEvent) -> {
        if(keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            EditText editText = (EditText) view;
            editText.setText("");
            focusPrevious(editText);
            return true;
        }
        return false;
    };

    /**
     * Maps each box to the one before it. pwd1 and any other id leave focus where it is.
     */
    private void focusPrevious(EditText editText){
        switch (editText.getId()){
            case R.id.pwd2:
                pwd1.requestFocus();
                break;
            case R.id.pwd3:
                pwd2.requestFocus();
                break;
            case R.id.pwd4:
                pwd3.requestFocus();
                break;
            case R.id.pwd5:
                pwd4.requestFocus();
                break;
            case R.id.pwd6:
                pwd5.requestFocus();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        title.setText("立即提现");

        inputMoney.addTextChangedListener(amountWatcher);
        pwd1.addTextChangedListener(pwd1Watcher);
        pwd1.setOnKeyListener(passwordKeyListener);
        pwd2.addTextChangedListener(pwd2Watcher);
        pwd2.setOnKeyListener(passwordKeyListener);
        pwd3.addTextChangedListener(pwd3Watcher);
        pwd3.setOnKeyListener(passwordKeyListener);
        pwd4.addTextChangedListener(pwd4Watcher);
        pwd4.setOnKeyListener(passwordKeyListener);
        pwd5.addTextChangedListener(pwd5Watcher);
        pwd5.setOnKeyListener(passwordKeyListener);
        pwd6.addTextChangedListener(pwd6Watcher);
        pwd6.setOnKeyListener(passwordKeyListener);
        loadWithdrawInfo();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start, onCreate and onResume both run, so the info is requested twice. Later
        // resumes, such as returning from BindZFBActivity, refresh the account and balance.
        loadWithdrawInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the text watchers are detached here; the key listeners stay set.
        inputMoney.removeTextChangedListener(amountWatcher);
        pwd1.removeTextChangedListener(pwd1Watcher);
        pwd2.removeTextChangedListener(pwd2Watcher);
        pwd3.removeTextChangedListener(pwd3Watcher);
        pwd4.removeTextChangedListener(pwd4Watcher);
        pwd5.removeTextChangedListener(pwd5Watcher);
        pwd6.removeTextChangedListener(pwd6Watcher);
    }

    @OnClick({R.id.iv_back, R.id.closePasswordFrameBtn, R.id.passwordInputFrame, R.id.modifyZFB, R.id.allMoneyBtn,
            R.id.goZFBAccountFrame, R.id.intro, R.id.withdrawRecordBtn, R.id.submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.closePasswordFrameBtn:
                // Closing the frame also abandons a pending password retry, so the next entry goes
                // back to the withdrawal route.
                awaitingPwdRetry = false;
                hidePasswordFrame();
                break;
            case R.id.modifyZFB:
            case R.id.goZFBAccountFrame://修改/绑定支付宝
                Bundle bundle = new Bundle();
                bundle.putBoolean("isModifyZFB", true);
                // withdrawInfo is set only by a successful loadWithdrawInfo; without it the fields
                // go empty. The real_cash_* fields are passed on here, while the screen shows the
                // cash_* fields.
                bundle.putString("account", withdrawInfo == null ? null : withdrawInfo.real_cash_account);
                bundle.putString("username", withdrawInfo == null ? null : withdrawInfo.real_cash_name);
                jumpActivity(BindZFBActivity.class, bundle, true);
                break;
            case R.id.intro://进入提现说明页面
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "提现说明");
                bundle1.putString("url", AppConfig.urlRichIndex + "type=txsm");
                jumpActivity(WebViewActivity.class, bundle1, false);
                break;
            case R.id.withdrawRecordBtn:
                jumpActivity(WithdrawRecordActivity.class, false);//进入提现记录
                break;
            case R.id.allMoneyBtn://提现全部余额
                // setText fires amountWatcher, so the full balance is validated like typed input.
                // With balance still empty, the parse fails and submit stays off.
                inputMoney.setText(balance);
                break;
            case R.id.submit://显示提现密码输入框
                // While the amount is invalid, a tap on submit does nothing at all.
                if(canWithdraw){
                    passwordInputFrame.setVisibility(View.VISIBLE);
                    DensityUtil.showSoftInput(this, pwd1);
                }

                break;


        }
    }

    /**
     * Clearing each box in order fires its watcher. pwd2 to pwd6 each request focus on the box
     * before them, so focus ends on pwd5. Because pwd6 is emptied, its watcher does not submit.
     * Callers that reopen the frame then call DensityUtil.showSoftInput with pwd1.
     */
    private void hidePasswordFrame(){
        passwordInputFrame.setVisibility(View.GONE);
        pwd1.setText("");
        pwd2.setText("");
        pwd3.setText("");
        pwd4.setText("");
        pwd5.setText("");
        pwd6.setText("");
    }

    private void submitWithdraw(String payPwd){
        if (TextUtils.isEmpty(payPwd)) {
            show("请输入提现密码");
            return;
        }
        // The flag is cleared before the request starts, and onFailure sets it again, so a wrong
        // password keeps the next entry on the check route.
        if (awaitingPwdRetry) {//验证输入的支付密码是否正确
            awaitingPwdRetry = false;
            HashMap<String, String> params = new HashMap<>();
            params.put("pay_pwd", payPwd);
            HttpClient.request(WithdrawActivity.this, AppConfig.urlCheckPayPassword, new ResponseCallback(WithdrawActivity.this) {
                @Override
                public void onSuccess(String data) {
                    // The frame is cleared before the base handler runs. The user then goes to
                    // BindZFBActivity with the real_cash_* fields.
                    hidePasswordFrame();
                    super.onSuccess(data);
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isModifyZFB", true);
                    bundle2.putString("account", withdrawInfo.real_cash_account);
                    bundle2.putString("username", withdrawInfo.real_cash_name);
                    jumpActivity(BindZFBActivity.class, bundle2, true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    awaitingPwdRetry = true;
                }
            }, params);
        } else {//提现操作
            // The amount is read again from the box at submit time, not from a stored copy.
            String amountString = inputMoney.getText().toString();
            if(TextUtils.isEmpty(amountString)){
                show("提现金额不能为空");
                return ;
            }
            // Any text that parses to zero, such as "0.00", gets the zero-amount message.
            if(!TextUtils.isEmpty(amountString) && Double.parseDouble(amountString) == 0){
                show("提现金额不能是0元");
                return;
            }
            if (canWithdraw) {
                HashMap<String, String> params = new HashMap<>();
                params.put("pay_pwd", payPwd);
                // The amount is sent as the raw typed string, for example "12.5", not reformatted.
                params.put("money", amountString);
                HttpClient.request(WithdrawActivity.this, AppConfig.urlCashSave, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        DialogUtils.showWithdrawSuccessDialog(WithdrawActivity.this, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                hidePasswordFrame();
                                WithdrawActivity.this.onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only code "333" gets the two-button dialog. The first action opens
                        // PhoneCheckActivity in withdraw-password mode with the stored phone
                        // number.
                        if (code.equals("333")) {//密码错误
                            DialogUtils.showCustomTwoButtonDialog("密码错误!", "忘记密码", "重试", WithdrawActivity.this
                                    , () -> {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isSettingWithdrawPwd", true);
                                bundle.putString("phone", WellCouponApplication.getPhone());
                                jumpActivity(PhoneCheckActivity.class, bundle, true);
                            }, () -> {
                                // Retry empties the boxes and then shows the frame again, leaving
                                // an empty frame for new input from the first box.
                                hidePasswordFrame();
                                passwordInputFrame.setVisibility(View.VISIBLE);
                                DensityUtil.showSoftInput(WithdrawActivity.this, pwd1);
                            });
                        } else {
                            // Every other failure code goes to the base callback's default
                            // handling.
                            super.onFailure(code, msg);
                        }
                    }
                }, params);
            }
        }
    }

    /**
     * Requests the account info with no parameters, parses the JSON into WithdrawInfoBean with
     * Gson, and updates the account, name and balance labels.
     */
    private void loadWithdrawInfo(){
        HttpClient.request(this, AppConfig.urlCashIndex, new ResponseCallback(this) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                withdrawInfo = new Gson().fromJson(data, WithdrawInfoBean.class);
                // Gson returns null for an empty body, and that case lands in the failure message.
                if (withdrawInfo != null) {
                    zfbAccount.setText(withdrawInfo.cash_account);
                    name.setText(withdrawInfo.cash_name);
                    // A new balance does not re-check an amount already typed. canWithdraw keeps
                    // its value until the next edit of the amount.
                    balance = withdrawInfo.money;
                    WithdrawActivity.this.money.setText("可用余额" + balance + "元");
                } else {
                    show("获取数据失败");
                }
            }
        }, null);
    }

}
