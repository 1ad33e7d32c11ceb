/* Stand-in for the versionchecklib update library (not served): only the members this app calls. */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One update mission: executeMission shows the version dialog; its commit view downloads the apk
 * to downloadAPKPath/apkName.apk over HTTP and opens the installer, its cancel view turns it down.
 */
public class DownloadBuilder {

    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Integer newestVersionCode;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private String apkName;
    private OnCancelListener onCancelListener;
    private ForceUpdateListener forceUpdateListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadFailedListener customDownloadFailedListener;
    private APKDownloadListener apkDownloadListener;

    private Context context;
    private Dialog versionDialog;
    private Dialog failedDialog;
    private volatile boolean cancelled;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * This stand-in shows no separate downloading dialog and no download notification: progress
     * goes to the version dialog (while it shows) and to the APKDownloadListener.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener listener) {
        this.customDownloadFailedListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    public void executeMission(Context context) {
        this.context = context;
        // The library falls back to its built-in version dialog when no
        // CustomVersionDialogListener is set; here one must be set before this call.
        versionDialog = customVersionDialogListener.getCustomVersionDialog(context,
                newestVersionCode == null ? 0 : newestVersionCode, uiData);
        onClick(versionDialog, "versionchecklib_version_dialog_commit", v -> {
            if (forceUpdateListener == null) {
                versionDialog.dismiss();
            }
            download();
        });
        onClick(versionDialog, "versionchecklib_version_dialog_cancel", v -> {
            versionDialog.dismiss();
            customVersionDialogListener.cancel();
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            if (forceUpdateListener != null) {
                forceUpdateListener.onShouldForceUpdate();
            }
        });
        versionDialog.show();
    }

    public void cancel() {
        cancelled = true;
        mainHandler.post(() -> {
            if (versionDialog != null && versionDialog.isShowing()) {
                versionDialog.dismiss();
            }
            if (failedDialog != null && failedDialog.isShowing()) {
                failedDialog.dismiss();
            }
        });
    }

    private File apkFile() {
        return new File(downloadAPKPath, apkName + ".apk");
    }

    private void download() {
        File file = apkFile();
        // Here any file already at the path is installed without a version check. The library
        // compares that apk's version code with setNewestVersionCode and downloads again when it
        // is older.
        if (!forceRedownload && file.isFile()) {
            finished(file);
            return;
        }
        new Thread(() -> {
            try {
                fetch(file);
                mainHandler.post(() -> finished(file));
            } catch (IOException e) {
                file.delete();
                mainHandler.post(this::failed);
            }
        }, "apk-download").start();
    }

    private void fetch(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(() -> progress(progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void progress(int progress) {
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloading(progress);
        }
        if (versionDialog.isShowing()) {
            customVersionDialogListener.updateUI(versionDialog, progress, uiData);
        }
    }

    private void finished(File file) {
        if (cancelled) {
            return;
        }
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadSuccess(file);
        }
        // The library hands the apk to the installer through its own FileProvider on Android 7 and
        // later; this stub always uses a file: Uri.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    private void failed() {
        if (cancelled) {
            return;
        }
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadFail();
        }
        // Without a custom listener, this stub shows nothing on failure; the library then shows
        // its built-in download-failed dialog.
        if (customDownloadFailedListener == null) {
            return;
        }
        failedDialog = customDownloadFailedListener.getCustomDownloadFailed(context, uiData);
        onClick(failedDialog, "versionchecklib_failed_dialog_retry", v -> {
            failedDialog.dismiss();
            download();
        });
        onClick(failedDialog, "versionchecklib_failed_dialog_cancel", v -> failedDialog.dismiss());
        failedDialog.show();
    }

    private void onClick(Dialog dialog, String idName, View.OnClickListener listener) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : dialog.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
