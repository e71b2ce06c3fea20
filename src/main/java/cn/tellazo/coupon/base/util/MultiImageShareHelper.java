/*
 * Hands several local images to one of two share activities in the package WECHAT_PACKAGE, chosen
 * from the SHARE_MEDIA value, and also reports any installed app's version code. shareImages
 * checks that the package is installed, turns each existing file into a Uri through toUri, and
 * starts one ACTION_SEND_MULTIPLE intent that lists those Uris and grants read access to them.
 */
package cn.tellazo.coupon.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图分享到微信好友/朋友圈(ACTION_SEND_MULTIPLE)
 */
public class MultiImageShareHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * @param description 朋友圈的配文(微信好友不带文字)
     * @param paths       本地图片路径,不存在的文件跳过
     */
    public static void shareImages(Activity activity, SHARE_MEDIA platform, String description, ArrayList<String> paths) {
        // The install check comes first, so a missing package yields the toast without building
        // the intent; the later ActivityNotFoundException catch shows the same message.
        if (!ClipboardUtils.isAppInstalled(activity, WECHAT_PACKAGE)) {
            ToastUtil.show("您需要安装微信客户端");
            return;
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // Null entries and paths that are not regular files, whether missing or
                // directories, are skipped silently; for example, three paths with one missing
                // share two images.
                if (path == null) continue;
                File file = new File(path);
                if (file.isFile()) {
                    imageUris.add(toUri(activity, file));
                }
            }
        }
        if (imageUris.isEmpty()) {
            ToastUtil.show("获取图片失败");
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // WEIXIN_CIRCLE goes to ShareToTimeLineUI and may carry the description as "Kdescription";
        // every other platform value goes to ShareImgUI with no text.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareIntent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            if (!TextUtils.isEmpty(description)) {
                shareIntent.putExtra("Kdescription", description);
            }
        } else {
            shareIntent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        }
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("您需要安装微信客户端");
        }
    }

    /**
     * 已安装应用的版本号,未安装时返回-1
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Only NameNotFoundException maps to -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private static Uri toUri(Context context, File file) {
        try {
            // The authority is the app's own package name followed by ".myfileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + ".myfileprovider", file);
        } catch (IllegalArgumentException e) {
            // the provider does not serve this folder
            return Uri.fromFile(file);
        }
    }
}
