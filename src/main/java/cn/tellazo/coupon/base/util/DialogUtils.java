/*
 * Builds and shows modal dialogs for an Activity, in two styles: standard AlertDialog.Builder
 * dialogs with fixed button labels, and custom layouts placed into the window of an otherwise
 * empty AlertDialog. Each custom dialog follows the same sequence: inflate the layout, show the
 * dialog, replace its window content with the inflated view, then find child views by id and wire
 * their clicks. Every wired button first dismisses its dialog and then calls the caller's
 * OnConfirmListener or OnTextConfirmListener. Nothing is kept between calls, and
 * createProgressDialog is the only method that returns its dialog instead of showing it.
 */
package cn.tellazo.coupon.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;

/**
 * All members are static and hold no fields, so each call builds a new dialog, and only its click
 * listeners keep a reference to it.
 */
public class DialogUtils {
    /**
     * Non-cancelable, so a back press or an outside tap is ignored and the single fixed-label
     * button is the only way to close it; nothing is reported back to the caller.
     */
    public static void showMessageDialog(String message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void showConfirmDialog(String title, String message, String ok, Activity activity, final OnConfirmListener listener) {
        // Building and showing are wrapped together, so any exception thrown while creating or
        // showing the dialog is printed and swallowed; the caller gets no signal and the dialog
        // simply does not appear.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Cancelable, so a back press or an outside tap closes the dialog without calling
            // listener.onConfirm; only the positive button reaches the callback.
            builder.setTitle(title).setMessage(message).setCancelable(true)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the callback runs, so the callback
                            // sees it already closing.
                            dialog.dismiss();
                            listener.onConfirm();
                        }
                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as showMessageDialog with a title added; it is also non-cancelable.
     */
    public static void showTitledMessageDialog(String title, String message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Non-cancelable, so listener.onConfirm runs once per showing, and only when the single button
     * is pressed.
     */
    public static void showMessageWithCallback(String message, Activity activity, final OnConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                });
        builder.show();
    }

    /**
     * Click callback with no arguments; the caller captures any state it needs in the
     * implementation.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Used by showClipboardDialog to hand back the text that the dialog displayed.
     */
    public interface OnTextConfirmListener {
        void onConfirm(String text);
    }

    /**
     * Left at the default cancelability, so a back press closes it just as the negative button
     * does; neither path calls the listener, only the positive button does.
     */
    public static void showTipDialog(String message, Activity activity, final OnConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Same two-button flow as showTipDialog, but the title comes from the caller.
     */
    public static void showTitledConfirmDialog(String title, String message, Activity activity, final OnConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // A null or empty title leaves the dialog with no title area instead of an empty one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Each of the two buttons dismisses the dialog and then calls its own listener; either
     * listener may be null, in which case that button only dismisses.
     */
    public static void showCustomConfirmDialog(final String content, String leftText, String rightText, Activity activity, final OnConfirmListener leftListener, final OnConfirmListener rightListener) {
        // The AlertDialog is created empty and serves only as a host for the inflated custom view.
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_confirm_dialog_no_pic, null);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        // If the layout lacked any of these ids, the lookups would return null and the setText
        // calls below would throw a NullPointerException.
        TextView leftBtn = rootView.findViewById(R.id.leftBtn);
        TextView rightBtn = rootView.findViewById(R.id.rightBtn);
        TextView tvContent = rootView.findViewById(R.id.content);

        tvContent.setText(content);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onConfirm();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onConfirm();
                }
            }
        });
    }

    /**
     * Same flow as showCustomConfirmDialog over a different layout, plus a close icon.
     */
    public static void showCustomTwoButtonDialog(final String content, String leftText, String rightText, Activity activity, final
    OnConfirmListener leftListener, final OnConfirmListener rightListener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_msg_two_btn_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        TextView leftBtn = rootView.findViewById(R.id.leftBtn);
        TextView rightBtn = rootView.findViewById(R.id.rightBtn);
        TextView tvContent = rootView.findViewById(R.id.content);
        ImageView ivClose = rootView.findViewById(R.id.close);

        tvContent.setText(content);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);

        leftBtn.setOnClickListener(view -> {
            dialog.dismiss();
            if (leftListener != null) {
                leftListener.onConfirm();
            }
        });
        rightBtn.setOnClickListener(view -> {
            dialog.dismiss();
            if (rightListener != null) {
                rightListener.onConfirm();
            }
        });
        // The close icon only dismisses; it calls neither listener, so a caller cannot tell a
        // close apart from a back press.
        ivClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * The layout's text is not changed from code; the close image is the only control wired here.
     * Under the default cancelability, a back press closes the dialog without calling the
     * listener.
     */
    public static void showSetPasswordSuccessDialog(Activity activity, final OnConfirmListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_setpwd_success_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        ImageView btn = rootView.findViewById(R.id.closeBtn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    /**
     * Same flow as showSetPasswordSuccessDialog over a different layout.
     */
    public static void showWithdrawSuccessDialog(Activity activity, final OnConfirmListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_withdraw_success_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        ImageView btn = rootView.findViewById(R.id.closeBtn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    public static void showGoodsOutOfTimeDialog(Activity activity, String message, final OnConfirmListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        // The root is cast to LinearLayout, unlike the RelativeLayout casts elsewhere, so the
        // layout's root element must match or this cast throws ClassCastException.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_goods_out_time_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        TextView btn = rootView.findViewById(R.id.btn);
        TextView msg = rootView.findViewById(R.id.msg);

        msg.setText(message);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    /**
     * Two exits: the close icon dismisses silently, while the button dismisses and then calls the
     * listener if it is non-null.
     */
    public static void showGoTaobaoAuthDialog(Activity activity, final OnConfirmListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_go_taobao_auth_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        TextView btn = rootView.findViewById(R.id.btn);
        ImageView closeBtn = rootView.findViewById(R.id.close);

        closeBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });

        btn.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null)
                listener.onConfirm();
        });
    }

    public static void showLevelUpgradeDialog(Activity activity, String title, String currentNum, String needNum, final OnConfirmListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_level_upgrade_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        TextView btn = rootView.findViewById(R.id.btn);
        TextView titleView = rootView.findViewById(R.id.title);
        TextView currentNumView = rootView.findViewById(R.id.currentNum);
        TextView needNumView = rootView.findViewById(R.id.needNum);

        // The three strings are shown exactly as passed; the caller does any number formatting, so
        // passing "3" and "10" puts exactly those texts into currentNum and needNum.
        titleView.setText(title);
        currentNumView.setText(currentNum);
        needNumView.setText(needNum);

        btn.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public static void showTaobaoAuthFailureDialog(Activity activity, OnConfirmListener closeListener, OnConfirmListener btnListener) {
        // Passing a null title makes the delegate skip setTitle, so the layout's own title text
        // stays in place.
        showTaobaoAuthFailureWithTitleDialog(activity, null, closeListener, btnListener);
    }

    public static void showTaobaoAuthFailureWithTitleDialog(Activity activity, String title, OnConfirmListener closeListener, OnConfirmListener btnListener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_taobao_auth_failure_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);

        TextView btn = rootView.findViewById(R.id.btn);
        TextView titleTv = rootView.findViewById(R.id.title);
        // The layout's title is replaced only for a non-empty title; null or "" keeps the text the
        // layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        ImageView close = rootView.findViewById(R.id.close);

        // Unlike the other close icons, this one reports through closeListener, so callers can
        // tell a close apart from the main button.
        close.setOnClickListener(view -> {
            dialog.dismiss();
            if (closeListener != null)
                closeListener.onConfirm();
        });

        btn.setOnClickListener(view -> {
            dialog.dismiss();
            if (btnListener != null) {
                btnListener.onConfirm();
            }
        });
    }

    public static void showBindZfbSuccessDialog(Activity activity, final OnConfirmListener listener, boolean isModifyAccount) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_bangding_zfb_success_dialog, null);

        // The view is filled in before show(); this works because rootView is inflated on its own
        // and only attached to the dialog afterwards.
        TextView msg = rootView.findViewById(R.id.msg);
        // When isModifyAccount is true, the message is replaced with a fixed account-modified
        // text; when false, the layout's default message stays.
        if (isModifyAccount) {
            msg.setText("支付宝账号修改成功");
        }

        dialog.show();
        dialog.getWindow().setContentView(rootView);

        ImageView btn = rootView.findViewById(R.id.closeBtn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    /**
     * Returns the dialog without showing it, so the caller decides when to show and dismiss it. It
     * is cancelable, so a back press closes it, and it uses the spinner style with a fixed loading
     * message.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("数据加载中...");
        progressDialog
                .setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        return progressDialog;
    }

    public static void showClipboardDialog(Activity activity, final String content, final OnConfirmListener listener, final OnTextConfirmListener textListener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_confirm_dialog_clipboard, null);
        dialog.show();
        dialog.getWindow().setContentView(rootView);
        // Set after setContentView so the window background is transparent, leaving only the
        // inflated layout's own drawing with no default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(R.color.baseTransparentColor);

        TextView leftBtn = rootView.findViewById(R.id.leftBtn);
        TextView rightBtn = rootView.findViewById(R.id.rightBtn);
        TextView tvContent = rootView.findViewById(R.id.content);

        tvContent.setText(content);
        // The left button calls the no-argument listener; the right button passes back the same
        // content string that was displayed. Both dismiss first.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (textListener != null) {
                    textListener.onConfirm(content);
                }
            }
        });

        ClipboardUtils.copyText(activity, "");
    }

    public static void showDeleteOrShareDialog(Activity activity, final OnConfirmListener deleteListener, final OnConfirmListener shareListener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_custom_confirm_dialog_goods_delete_or_share, null);
        // This matches Dialog's default: a back press or an outside tap closes the sheet without
        // calling either listener.
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(rootView);
        dialog.getWindow().setBackgroundDrawableResource(R.color.baseTransparentColor);

        TextView deleteBtn = rootView.findViewById(R.id.deleteBtn);
        TextView shareBtn = rootView.findViewById(R.id.shareBtn);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (deleteListener != null) {
                    deleteListener.onConfirm();
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shareListener != null) {
                    shareListener.onConfirm();
                }
            }
        });

    }
}
