/*
 * Saves a list of pictures to the device and then optionally shares them. The picture URLs arrive
 * as an intent extra, and a button chooses either save-only or a target platform. A storage
 * permission is then requested and the pictures are processed one at a time: each is loaded into
 * the single preview view, that view is written to a PNG file, and the media scanner is told about
 * it. Loading chains itself through the image callback, with currentIndex and savedPicPaths as
 * shared state, and when the list is done the saved paths are either reported or handed to
 * shareToPlatform.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.callback.ImageLoadCallback;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.MultiImageShareHelper;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;

public class CreateShareJustPicsActivity extends NetBaseAppCompatActivity {

    /**
     * Created in onCreate; the same instance loads the preview and every picture of a run.
     */
    private ImageLoader imageLoader;
    /**
     * Paths of files written in the current run. It is replaced with a new list each time
     * permission is granted, so runs do not accumulate.
     */
    private ArrayList<String> savedPicPaths;
    /**
     * Platform picked by the last button pressed; null means save only. It is read only when a run
     * ends.
     */
    private SHARE_MEDIA shareMedia;

    /**
     * Preview view, and also the view whose rendering is written to each saved file.
     */
    @BindView(R.id.shareGoodsPic)
    ImageView shareGoodsPic;

    /**
     * Reports the single-picture share through short toasts: success, failure with the throwable's
     * message, or cancellation. The start of a share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CreateShareJustPicsActivity.this, "成功了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CreateShareJustPicsActivity.this, "失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CreateShareJustPicsActivity.this, "取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Replaced in onCreate by the "picUrls" extra, which is null when the extra is absent. In that
     * case onCreate only shows a toast, and a run saves nothing.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Index into picUrls of the picture being processed. It is reset to 0 when a run starts and
     * advanced after each load, whether the load succeeded or failed.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up shareGoodsPic in
        // the window's view tree.
        setContentView(R.layout.activity_create_share_just_pics);
        ButterKnife.bind(this);

        setStatusBarColor(this, R.color.colorEC5428);
        setAndroidNativeLightStatusBar(this, true);

        imageLoader = new ImageLoader();

        // Only the first picture is shown here. A later run loads each picture into this same
        // view, so the preview changes as the run proceeds.
        picUrls = getIntent().getStringArrayListExtra("picUrls");

        if (picUrls == null || picUrls.isEmpty()) {
            ToastUtil.show("没有图片信息");
        } else {
            imageLoader.load(shareGoodsPic, picUrls.get(0));
        }
    }

    /**
     * Every button except cancelBtn starts the same run. Only the value given to shareMedia
     * differs between them, and cancelBtn just leaves the screen.
     */
    @OnClick({R.id.cancelBtn, R.id.savePicBtn, R.id.wechatBtn, R.id.wechatCircleBtn, R.id.qqBtn, R.id.qqZoneBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                onBackPressed();
                break;
            case R.id.savePicBtn:
                // Clearing the platform makes the end of the run only report the save.
                shareMedia = null;
                prepareShare();
                break;
            case R.id.wechatBtn:
                shareMedia = SHARE_MEDIA.WEIXIN;
                prepareShare();
                break;
            case R.id.wechatCircleBtn:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                prepareShare();
                break;
            case R.id.qqBtn:
                shareMedia = SHARE_MEDIA.QQ;
                prepareShare();
                break;
            case R.id.qqZoneBtn:
                shareMedia = SHARE_MEDIA.QZONE;
                prepareShare();
                break;
        }
    }

    private void prepareShare() {
        // The run starts only inside the grant callback, so nothing is loaded or saved if
        // WRITE_EXTERNAL_STORAGE is refused.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202, "需要保存图片在设备，请授予权限。", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                Logger.e("", "*********************");
                // A fresh list and index make a second tap start again from the first picture,
                // with no paths carried over from an earlier run.
                savedPicPaths = new ArrayList<>();
                currentIndex = 0;
                shareNextPic();
            }
        });
    }

    private void shareNextPic() {
        // The loading indicator is shown once, on the first call of a run, and hidden only in the
        // final branch below.
        if (currentIndex == 0) {
            showLoading();
        }

        // The chain ends when the index passes the last URL. For example, with three URLs where
        // the second fails to load, indexes 0 and 2 each add a path, index 1 is skipped, and at
        // index 3 the run finishes with two saved paths.
        if (picUrls != null && currentIndex < picUrls.size()) {
            // 还没下载完
            String shareUrl = picUrls.get(currentIndex);

            imageLoader.load(shareGoodsPic, shareUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(ImageView view, String url, Bitmap bitmap) {
                    // The folder and file name are joined by plain concatenation, so
                    // AppConfig.imageDir has to end with a path separator. The name carries the
                    // current time in milliseconds.
                    String folderName = AppConfig.imageDir;
                    String imgName = "myEarn_" + System.currentTimeMillis() + ".png";
                    String picPath = folderName + imgName;
                    // The path is listed before the write, so savedPicPaths gains one entry per
                    // successful load.
                    savedPicPaths.add(picPath);
                    // Writes the rendered ImageView, not the downloaded bitmap, so the file holds
                    // the picture as the view displays it.
                    DensityUtil.saveViewToFile(shareGoodsPic, picPath);
                    // The scan broadcast asks the media scanner to index the new file so it shows
                    // up in the device's gallery.
                    final Intent intent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picPath)));
                    sendBroadcast(intent);

                    //截图下载结束，继续开始下一张图片
                    currentIndex++;
                    shareNextPic();
                }

                @Override
                public void onLoadFailed(ImageView view, String url) {
                    // A failed picture is skipped without adding a path, and the run carries on
                    // with the next URL.
                    currentIndex++;
                    shareNextPic();
                }
            });
        } else {
            // Reached after the last picture, or at once when picUrls is null or empty.
            if (shareMedia != null) {
                shareToPlatform(shareMedia);
            } else {
                // Save-only result: the first message says no picture was obtained, the second
                // that the pictures were saved to the local album.
                show(savedPicPaths.isEmpty() ? "获取图片失败" : "已下载并保留在本地相册");
            }
            // Runs in both branches, once the run's result has been handed on.
            hideLoading();
        }
    }

    private void shareToPlatform(final SHARE_MEDIA media) {
        // WeChat and Moments receive every saved path. Other platforms get only the first saved
        // picture, with a toast saying so, and nothing when none was saved.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001, "第三方登录需要以下权限", new PermissionCallback() {

            @Override
            public void hasGotPermissions(int requestCode) {
                // 微信、朋友圈支持多图分享
                if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // An empty string goes as the share text, and the whole path list is passed
                    // even when it is empty.
                    MultiImageShareHelper.shareImages(CreateShareJustPicsActivity.this, media, "", savedPicPaths);
                } else if (savedPicPaths.isEmpty()) {
                    ToastUtil.show("获取图片失败");
                } else {
                    ToastUtil.show("当前平台不支持多图分享，我们将分享一张图片，如需分享多图请手动进行分享");
                    // Uses the first saved file; the other files stay saved on the device.
                    UMImage image = new UMImage(CreateShareJustPicsActivity.this, new File(savedPicPaths.get(0)));
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    // PNG matches the format of the files written during the run.
                    image.compressFormat = Bitmap.CompressFormat.PNG;
                    // The result of this share reaches the user only through shareListener's
                    // toasts.
                    new ShareAction(CreateShareJustPicsActivity.this).withMedia(image).setPlatform(media).setCallback(shareListener).share();
                }
            }
        });
    }
}
