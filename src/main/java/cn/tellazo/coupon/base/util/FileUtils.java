/*
 * Downloads files over HTTP with xUtils HttpUtils into a local image cache directory, and provides
 * small file-system helpers: cache lookup by URL, recursive directory delete, copying an asset
 * out, and finding a file by name. downloadToCache and getCachedFile build the same path, cacheDir
 * + "/" + toSafeFileName(url), so a file written by one is found by the other. downloadFile
 * instead writes to a "-temp" path and renames it only when the download succeeds. All methods are
 * static.
 */
package cn.tellazo.coupon.base.util;

import android.content.Context;
import android.text.TextUtils;

import cn.tellazo.coupon.base.callback.DownloadCallback;
import cn.tellazo.coupon.config.AppConfig;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public final static String TAG = FileUtils.class.getSimpleName();

    /**
     * Base directory for cached downloads, read from AppConfig.imageDir when the class loads.
     */
    protected static final String cacheDir = AppConfig.imageDir;

    public static void downloadFile(final String url, String newFilaName, final DownloadCallback callback) {
        Logger.e(TAG, "URL = " + url);
        Logger.e(TAG, "LOCAL FILE = " + newFilaName);
        // A null url returns before anything starts, so the callback is never called at all.
        if (url == null) return;
        //未指定文件名时取下载路径的最后一段,存入缓存目录
        if (TextUtils.isEmpty(newFilaName)) {
            // For a url ending in "/img/a.png" with no name given, the target becomes cacheDir +
            // "a.png", with no separator added between them.
            newFilaName = cacheDir + url.substring(url.lastIndexOf("/") + 1);
        }
        final String finalFileName = newFilaName;
        HttpUtils httpUtils = new HttpUtils();
        // Downloads into name + "-temp" with resume on and auto-naming off, so an interrupted
        // transfer can continue in the same temp file and the final name appears only after
        // success.
        httpUtils.download(url,
                //文件下载路径
                finalFileName + "-temp",
                //是否支持断点续传
                true,
                //是否自动为文件命名
                false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
                        Logger.e(TAG, "download onSuccess");
                        File localFile = new File(finalFileName);
                        // Moves the finished temp file to the final name; the callback then
                        // receives that final path, not the temp one.
                        response.result.renameTo(localFile);
                        if (callback != null) {
                            callback.onSuccess(finalFileName);
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                        error.printStackTrace();
                        Logger.e("", "download file failure : " + msg);
                        if (callback != null) {
                            callback.onFailure(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 返回缓存文件
     */
    public static File getCachedFile(String url) {
        if (url == null)
            return null;
        // Returns only an existing regular file; a missing path or a directory at that path gives
        // null.
        File file = new File(cacheDir + "/" + toSafeFileName(url));
        if (file.exists() && file.isFile()) {
            return file;
        }
        return null;
    }

    public static void downloadToCache(String url, RequestCallBack<File> callback) {
        String localFile = cacheDir + "/" + toSafeFileName(url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, localFile, true, false, callback);
    }

    /**
     * 将文件名中的非法字符替换为"+"
     */
    public static String toSafeFileName(String fileName) {
        if (fileName != null) {
            return fileName.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
        return null;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹
     *
     * @param dirPath 文件夹路径
     */
    public static void deleteDirectory(String dirPath) {
        File file = new File(dirPath);
        deleteRecursively(file);
    }

    public static void deleteRecursively(File file) {
        // Only existing directories are handled; a path to a regular file is left untouched.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        if (file.listFiles() == null) {
            return;
        }
        // Files are deleted and subdirectories are emptied first, so the directory is empty when
        // it is deleted at the end, since File.delete removes only empty directories.
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * 拷贝assets到指定目录
     */
    public static File copyAssetToFile(Context context, String sourceName, String destPath) {
        // Copies in 1 KB chunks and returns the destination File, or null if opening the asset or
        // writing fails, for example when the parent directory of destPath does not exist.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(sourceName);
            File file = new File(destPath);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy still closes what it opened.
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 在指定目录下寻找文件名等于findName的文件
     */
    public static File findFileByName(String path, String findName) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] fs = dir.listFiles();
            if (fs != null && fs.length != 0) {
                for (File f : fs) {
                    // Names must match exactly; the first match in listing order is returned, and
                    // it may be a directory as well as a file. A null findName matches nothing.
                    if (TextUtils.equals(findName, f.getName())) {
                        return f;
                    }
                }
            }
        }
        return null;
    }
}
