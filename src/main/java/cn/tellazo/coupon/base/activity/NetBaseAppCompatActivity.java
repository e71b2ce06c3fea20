/*
 * Base activity that tracks runtime permission requests by request code until their result
 * arrives, opens other screens after a login check, and keeps one reusable loading dialog.
 * requestPermissions stores the callback and rationale in two maps under the same code, and
 * onRequestPermissionsResult takes them out again, so each stored callback runs at most once. The
 * loading dialog is created on first use and dismissed in onDestroy.
 */
package cn.tellazo.coupon.base.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DialogUtils;

/**
 * Base of the screens that load data: besides what BaseAppCompatActivity offers, it asks for
 * runtime permissions, opens screens with flags or for a result, shows a loading dialog and
 * offers the clipboard text.
 */
public class NetBaseAppCompatActivity extends BaseAppCompatActivity {

    /** Callbacks of the permission requests still waiting for the user, by request code. */
    private final SparseArray<PermissionCallback> pendingPermissionCallbacks = new SparseArray<>();
    /** The rationale of each waiting request, shown again when the user refuses. */
    private final SparseArray<String> pendingPermissionRationales = new SparseArray<>();

    /**
     * Created lazily by showLoading and reused for every later call; null until the first call.
     */
    private ProgressDialog loadingDialog;

    /**
     * Calls callback.hasGotPermissions(requestCode) once every permission is granted: at once
     * when they already are, otherwise after the user grants them. When the system says a
     * rationale should be shown, rationale is shown first; a refusal shows it as a toast.
     */
    public void requestPermissions(String[] permissions, int requestCode, String rationale, PermissionCallback callback) {
        // Only the permissions not yet granted are requested; when all are granted the callback
        // runs synchronously and nothing is stored.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasGotPermissions(requestCode);
            return;
        }
        String[] toRequest = missing.toArray(new String[0]);
        // Stored before any dialog opens; a second request with the same code replaces the earlier
        // callback and rationale.
        pendingPermissionCallbacks.put(requestCode, callback);
        pendingPermissionRationales.put(requestCode, rationale);

        // True when the system asks for an explanation for any one of the missing permissions.
        boolean explain = false;
        for (String permission : toRequest) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                explain = true;
            }
        }
        // The explanation dialog cannot be dismissed by tapping outside, so the user must choose:
        // confirming starts the real request, and cancelling drops the stored entries so no
        // callback ever runs for this code. With an empty rationale the request goes straight to
        // the system.
        if (explain && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(this, toRequest, requestCode))
                    .setNegativeButton("取消", (dialog, which) -> {
                        pendingPermissionCallbacks.remove(requestCode);
                        pendingPermissionRationales.remove(requestCode);
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, toRequest, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for codes not stored here, such as a request cancelled at the rationale dialog,
        // return early without touching the maps.
        PermissionCallback callback = pendingPermissionCallbacks.get(requestCode);
        String rationale = pendingPermissionRationales.get(requestCode);
        if (callback == null) {
            return;
        }
        // Entries are removed before the callback runs, so a callback that requests again with the
        // same code is stored afresh.
        pendingPermissionCallbacks.remove(requestCode);
        pendingPermissionRationales.remove(requestCode);

        // An empty result array, as when the request is interrupted, counts as refused, and so
        // does one denied permission among several.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.hasGotPermissions(requestCode);
        } else if (!TextUtils.isEmpty(rationale)) {
            // On refusal the stored rationale goes to show and the callback is not called.
            show(rationale);
        }
    }

    /**
     * Opens target with the given Intent flags. FLAG_ACTIVITY_CLEAR_TASK takes effect only
     * together with FLAG_ACTIVITY_NEW_TASK, which is then added.
     */
    protected void jumpActivity(Class<?> target, int intentFlags, boolean needLogin) {
        if (sendGuestToLogin(needLogin)) {
            return;
        }
        Intent intent = buildIntent(target, null);
        // Example: passing only FLAG_ACTIVITY_CLEAR_TASK sends CLEAR_TASK | NEW_TASK; flags
        // without CLEAR_TASK pass unchanged.
        if ((intentFlags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            intentFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        // addFlags adds to any flags buildIntent already set instead of replacing them.
        intent.addFlags(intentFlags);
        startActivity(intent);
    }

    /**
     * Opens target for a result delivered to onActivityResult with requestCode; a guest is sent
     * to the login page instead when needLogin is true.
     */
    protected void jumpActivityForResult(Class<?> target, Bundle extras, int requestCode, boolean needLogin) {
        // When sendGuestToLogin returns true nothing is started, so no result arrives for
        // requestCode.
        if (sendGuestToLogin(needLogin)) {
            return;
        }
        startActivityForResult(buildIntent(target, extras), requestCode);
    }

    /**
     * Shows the loading dialog; a second call while it shows does nothing.
     */
    protected void showLoading() {
        // A dialog shown on a finishing activity's window could outlive that window, so nothing is
        // shown then.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it may be called
     * more often than showLoading.
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When the clipboard holds text, offers it in the clipboard dialog; its confirm button hands
     * the text to listener. The dialog clears the clipboard, so the same text is offered once.
     */
    protected void checkClipboardContent(DialogUtils.OnTextConfirmListener listener) {
        String text = ClipboardUtils.getClipboardText(this);
        // Text made only of whitespace counts as empty and no dialog is shown.
        if (text != null && !TextUtils.isEmpty(text.trim())) {
            DialogUtils.showClipboardDialog(this, text, null, listener);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the destroyed
        // window.
        hideLoading();
        super.onDestroy();
    }
}
