package com.garsavan.spap_meeting.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.garsavan.spap_meeting.R;

/**
 * Simple alert dialogs. An empty title shows the message alone. Context must be an activity with
 * an AppCompat theme.
 */
public class DialogUtils {

    /**
     * A message with one button that just closes it.
     */
    public static void showDialog(Context context, String title, String message, String button) {
        AlertDialog.Builder builder = builder(context, title, message);
        if (builder == null) {
            return;
        }
        builder.setPositiveButton(button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A message with one button that closes it and then runs onConfirm. It cannot be cancelled
     * by Back or an outside tap, so the action always follows.
     */
    public static void showDialog(Context context, String title, String message, String button, Runnable onConfirm) {
        AlertDialog.Builder builder = builder(context, title, message);
        if (builder == null) {
            return;
        }
        builder.setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }

    /**
     * A question with cancel and confirm buttons; only confirm runs onConfirm.
     */
    public static void showCancelDialog(Context context, String title, String message, Runnable onConfirm) {
        AlertDialog.Builder builder = builder(context, title, message);
        if (builder == null) {
            return;
        }
        builder.setNegativeButton(R.string.widget_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.widget_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }

    /**
     * Null when the context is a finishing activity, where a dialog can no longer be shown.
     */
    private static AlertDialog.Builder builder(Context context, String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}
