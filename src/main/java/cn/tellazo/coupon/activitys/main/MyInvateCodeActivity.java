/*
 * Displays the signed-in user's invitation QR image and code. The user can save the code panel as
 * a PNG or share that PNG through the Umeng share API to WEIXIN or QQ. onCreate loads the QR image
 * from the user QR endpoint with the token as a query parameter, but only when user info with a
 * token is present. Saving and sharing both go through requestPermissions for external storage.
 * saveCodeImage renders myCodePicFrame to a file and records its path in imagePath, which the
 * share callback then reads. onActivityResult forwards every result to UMShareAPI.
 */
package cn.tellazo.coupon.activitys.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.UserInfoBean;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class MyInvateCodeActivity extends NetBaseAppCompatActivity {
	@BindView(R.id.titleBarFrame)
	LinearLayout titleBarFrame;
	@BindView(R.id.tv_titleBarText)
	TextView titleBarText;
	@BindView(R.id.titleBarRightText)
	TextView titleBarRightText;
	@BindView(R.id.shareFrame)
	RelativeLayout shareFrame;
	@BindView(R.id.myCodePicFrame)
	RelativeLayout myCodePicFrame;
	@BindView(R.id.saveCode)
	TextView saveCode;
	@BindView(R.id.code)
	LinearLayout codeFrame;
	@BindView(R.id.myCodeImg)
	ImageView myCodeImg;
	@BindView(R.id.myCode)
	TextView myCode;

	/**
	 * Set from the showSavePicBtn extra, which defaults to true when absent; it only controls
	 * whether the saveCode button shows.
	 */
	private boolean saveBtnVisible = true;
	//保存的图片路径
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invate_code);
		ButterKnife.bind(this);
		saveBtnVisible = getIntent().getBooleanExtra("showSavePicBtn", true);
		saveCode.setVisibility(saveBtnVisible ? View.VISIBLE : View.GONE);
		setStatusBarColor(this, android.R.color.white);
		titleBarFrame.setBackgroundResource(android.R.color.white);
		setAndroidNativeLightStatusBar(this, true);
		titleBarText.setText("邀请码");
		titleBarRightText.setVisibility(View.VISIBLE);
		titleBarRightText.setText("分享海报");
		titleBarRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleBarRightText.setTextColor(getResources().getColor(R.color.colorff6124));

		ImageLoader loader = new ImageLoader();
		UserInfoBean userInfo = WellCouponApplication.getUserInfo();
		// Without user info or a non-empty token, the QR image and the code text are left unset.
		if ((null != userInfo) && !TextUtils.isEmpty(userInfo.token)) {
			Logger.e("aaa", "code url = " + AppConfig.urlUserQrCode);
			loader.load(myCodeImg, AppConfig.urlUserQrCode + "?token=" + userInfo.token);
			myCode.setText("邀请码：" + userInfo.iv_code);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK receives every activity result, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * titleBarRightText opens the share panel; wechat, qq and savePhoto close it before acting,
	 * and cancel only closes it.
	 */
	@OnClick({R.id.iv_back, R.id.titleBarRightText, R.id.wechat, R.id.cancel, R.id.qq, R.id.saveCode, R.id.savePhoto})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.titleBarRightText:
				shareFrame.setVisibility(View.VISIBLE);
				break;
			case R.id.wechat:
				shareFrame.setVisibility(View.GONE);
				// saveCodeImage comes first because the share callback builds its image from
				// imagePath, which saveCodeImage sets.
				saveCodeImage();
				shareToPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.qq:
				shareFrame.setVisibility(View.GONE);
				saveCodeImage();
				shareToPlatform(SHARE_MEDIA.QQ);
				break;
			case R.id.cancel:
				shareFrame.setVisibility(View.GONE);
				break;
			case R.id.saveCode:
				saveCodeImage();
				show("已下载并保留在本地相册");
				break;
			case R.id.savePhoto:
				shareFrame.setVisibility(View.GONE);
				saveCodeImage();
				show("已下载并保留在本地相册");
				break;
		}
	}
	private void shareToPlatform(final SHARE_MEDIA platform) {
		// If the target app is not installed, a toast is shown and the method returns before any
		// permission request.
		if (!UMShareAPI.get(this).isInstall(this, platform)) {
			ToastUtil.show("请先安装相应的应用");
			return;
		}
		// Request code 2001 keeps this request apart from saveCodeImage's 202.
		requestPermissions(
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				2001,
				"第三方登录需要以下权限", new PermissionCallback() {
					@Override
					public void hasGotPermissions(int requestCode) {
						// Reads the file most recently written by saveCodeImage through imagePath.
						UMImage umImage = new UMImage(MyInvateCodeActivity.this, new File(imagePath));
						umImage.compressStyle = UMImage.CompressStyle.SCALE;
						umImage.compressStyle = UMImage.CompressStyle.QUALITY;
						// PNG matches the .png file that saveCodeImage writes.
						umImage.compressFormat = Bitmap.CompressFormat.PNG;
						new ShareAction(MyInvateCodeActivity.this)
								.withMedia(umImage)
								.setPlatform(platform)
								.setCallback(shareListener)
								.share();
					}
				});
	}
	private void saveCodeImage() {
		requestPermissions(
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				202,
				"需要保存图片在设备，请授予权限。", new PermissionCallback() {
					@Override
					public void hasGotPermissions(int requestCode) {
						Logger.e("", "*********************");
						// The current time in milliseconds goes into the name, so each save
						// creates a new file instead of overwriting the last one.
						imagePath = AppConfig.imageDir + "myCode_"+String.valueOf(System.currentTimeMillis())+".png";
						// Renders the on-screen myCodePicFrame panel, so the saved picture holds
						// everything that panel shows, not only the QR image.
						DensityUtil.saveViewToFile(myCodePicFrame, imagePath);
						// 最后通知系统刷新相册
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
					}
				});
	}

	/**
	 * All four callbacks are empty, so share start, result, error and cancel cause no change in
	 * this screen.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};
}
