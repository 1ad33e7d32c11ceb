/*
 * Compares an installed version number with a server one and, when the server's is higher, sets up
 * and starts an AllenVersionChecker download-only mission with custom dialogs. The dialogs are
 * chosen by whether the update is forced and by the requested dialog style. checkApp is the entry
 * point. updateApp builds the DownloadBuilder from a UIData and attaches one version dialog and
 * one download-failed dialog from the factory methods below. The static isUpdateing flag, set from
 * the download listener, blocks new checks while a download runs, and the activity window is
 * dimmed to 0.3 alpha until a dialog's dismiss listener restores it to 1.
 */
package com.garsavan.spap_meeting.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.blankj.utilcode.util.StringUtils;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.widget.BaseDialog;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.ConfigSP;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static, so isUpdateing is shared by every call in the process. It turns true at
 * the first progress callback and false again on download success, on failure, or when a failure
 * dialog is built.
 */
public class UpdateUtil {

    //AllenVersionChecker管理下载线程的标志，手动触发检查版本更新时候，isUpdateing==true ，如果点击了更新，不做任何处理
    private static boolean isUpdateing = false;

    /**
     * 检查软件更新-统一调用
     *
     * @param activity    activity
     * @param oldVersion  当前版本
     * @param newVersion  新版本号
     * @param mTitle      title  标题
     * @param mContent    content 更新内容
     * @param downloadUrl apk下载链接
     * @param isForce     true:强制更新  false:非强制更新
     * @param dialogStyle 版本更新弹窗样式：1：顶部 2：居中样式
     * @param isRemind    是否需要忽略此版本进行提醒
     */
    public static void checkApp(final Activity activity, int oldVersion, int newVersion, String mTitle,
                                String mContent, String downloadUrl, boolean isForce, int dialogStyle, boolean isRemind) {
        // Returns without doing anything while a download is running, so a manual check during a
        // download does not start a second mission.
        if (isUpdateing) return;
        // Only a strictly higher server number triggers an update; e.g. old 5 and new 5 does
        // nothing, while old 5 and new 6 proceeds.
        if (newVersion > oldVersion) {
            try {
                //发现新版本
                updateApp(activity, mTitle, mContent, downloadUrl, newVersion, isForce, dialogStyle, isRemind);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用更新framework
     *
     * @param activity    activity
     * @param mTitle      title  标题
     * @param mContent    content 更新内容
     * @param downloadUrl apk下载链接
     * @param serverVer   新版本号
     * @param isForce     true:强制更新  false:非强制更新
     * @param dialogStyle 版本更新弹窗样式：1：顶部 2：居中样式
     * @param isRemind    是否需要忽略此版本进行提醒
     */
    private static void updateApp(final Activity activity, String mTitle, String mContent, String downloadUrl,
                                  int serverVer, boolean isForce, int dialogStyle, boolean isRemind) {
        // Non-forced updates get the fixed title "发现新版本！" while forced updates keep the caller's
        // title; content and URL pass through unchanged.
        DownloadBuilder builder = AllenVersionChecker.getInstance()
                .downloadOnly(crateUIData(isForce ? mTitle : "发现新版本！", mContent, downloadUrl));
        //不显示下载中弹窗
        builder.setShowDownloadingDialog(false);
        // Forced updates show no notification, pass null as the newest version code and request a
        // fresh download, while non-forced ones show a notification and pass serverVer.
        builder.setShowNotification(!isForce);
        builder.setNewestVersionCode(isForce ? null : serverVer);
        builder.setForceRedownload(isForce); //设置是否强制重新下载
        // The APK goes under the external storage root in spap_meeting, with a name ending in the
        // server number; e.g. serverVer 12 gives "shixin_conference_v.12".
        builder.setDownloadAPKPath(Environment.getExternalStorageDirectory() + "/spap_meeting/");
        builder.setApkName("shixin_conference_v." + serverVer);
        // The cancel and force-update listeners have empty bodies, so neither event runs extra
        // code here.
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        if (isForce) {//强制更新的监听
            builder.setForceUpdateListener(new ForceUpdateListener() {
                @Override
                public void onShouldForceUpdate() {
                }
            });
        }
        //设置弹窗样式
        builder.setCustomVersionDialogListener(isForce ? createCustomDialogCenter(activity) :
                (dialogStyle == 1 ? createCustomDialogTop(activity, serverVer) :
                        createCustomDialogCenter(activity, serverVer, isRemind)));

        // The version dialog set above follows the same split: a forced update gets the
        // single-argument center dialog, and otherwise style 1 gives the top dialog and any other
        // value the center dialog with the ignore option. The failure dialog likewise follows
        // isForce.
        builder.setCustomDownloadFailedListener((isForce ? createCustomDownloadFailedForceDialog(activity) : createCustomDownloadFailedDialog(activity)));
        // Progress callbacks mark the download as running, and success or failure clears the mark
        // and logs, so checkApp accepts new checks again.
        builder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {

                isUpdateing = true;
            }

            @Override
            public void onDownloadSuccess(File file) {
                isUpdateing = false;
                LogUtil.e("updateUI==onDownloadSuccess");
            }

            @Override
            public void onDownloadFail() {
                isUpdateing = false;
                LogUtil.e("updateUI==onDownloadFail");
            }
        });
        // The mission is started first and only then is the activity window dimmed to 0.3 alpha;
        // the dialogs' dismiss listeners set it back to 1.
        builder.executeMission(activity);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);

    }

    /**
     * Bundles title, content and download URL into the UIData that the checker hands back to the
     * dialog callbacks as versionBundle.
     */
    private static UIData crateUIData(String mTitle, String mContent, String downloadUrl) {
        UIData uiData = UIData.create();
        uiData.setTitle(mTitle);
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(mContent);
        return uiData;
    }

    /**
     * Builds a loading-style dialog whose updateUI writes the current percentage into its progress
     * bar and into a formatted progress string.
     */
    private static CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                return new BaseDialog(context, R.style.CustomLoadingDialogStyle,
                        R.layout.custom_download_layout
                );
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tv_progress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.progressBar);
                pb.setProgress(progress);
                tv_progress.setText(StringUtils.getString(R.string.versionchecklib_download_progress, progress));
            }
        };
    }

    /**
     * Top-anchored, full-width dialog for non-forced updates. cancel stores the outer versionCode
     * captured here, not the versionCode argument that getCustomVersionDialog receives.
     */
    private static CustomVersionDialogListener createCustomDialogTop(final Activity activity, final int versionCode) {
        return new CustomVersionDialogListener() {

            @Override
            public Dialog getCustomVersionDialog(Context context, int versionCode, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.CustomDialogTopStyle, R.layout.dialog_update_top);
                Window window = baseDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                //屏幕顶部出现
                lp.gravity = Gravity.TOP;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // Dismissing the dialog restores the activity window to full opacity, undoing the
                // 0.3 dim set after executeMission.
                baseDialog.setOnDismissListener(dialog -> {
                    final WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
                    lp1.alpha = 1f;
                    activity.getWindow().setAttributes(lp1);

                });

                // The gravity and width changes to lp only take effect once written back to the
                // window.
                window.setAttributes(lp);
                // Not cancelable, so the back key and taps outside do not close it.
                baseDialog.setCancelable(false);
                return baseDialog;
            }

            // Cancelling records serverVer as the ignored version through ConfigSP and tells the
            // user it will not be reminded again, with no condition.
            @Override
            public void cancel() {
                //以版本号记录忽略的版本
                ToastUtil.showToast(activity, "此版本将不再提醒");
                ConfigSP.setUpdateIgnore(String.valueOf(versionCode));
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {

            }
        };
    }

    /**
     * Centered dialog for non-forced updates with both the update and the cancel buttons made
     * visible.
     */
    private static CustomVersionDialogListener createCustomDialogCenter(final Activity activity, final int versionCode,
                                                                        final boolean isRemind) {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, int versionCode, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.CustomDialogCenterStyle, R.layout.dialog_update_center);
                TextView content_tv = baseDialog.findViewById(R.id.content_tv);
                TextView tv_update = baseDialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                TextView tv_cancel = baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_update.setVisibility(View.VISIBLE);
                // ScrollingMovementMethod lets long release notes scroll inside the text view.
                content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                // The content must be non-null here, since split is called on it. Each
                // comma-separated piece goes on its own line; e.g. "Fix login,Faster join" becomes
                // "Fix login\nFaster join\n".
                String versionContent = versionBundle.getContent();
                List<String> outString = Arrays.asList(versionContent.split(","));
                String content = "";
                for (String s : outString) {
                    content += s + "\n";
                }
                content_tv.setText(content);

                baseDialog.setCancelable(false);
                baseDialog.setOnDismissListener(dialog -> {
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                });

                return baseDialog;
            }

            // updateUI is empty, so this dialog shows no download progress.
            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
            }

            @Override
            public void cancel() {
                // The version is recorded as ignored only when isRemind is false; with isRemind
                // true, cancel records nothing and a later check can show the dialog again.
                if (!isRemind) {
                    ToastUtil.showToast(activity, "此版本将不再提醒");
                    ConfigSP.setUpdateIgnore(String.valueOf(versionCode));
                }
            }
        };
    }

    /**
     * Forced-update variant: only the update button is made visible, and updateUI turns the same
     * dialog into a progress view.
     */
    private static CustomVersionDialogListener createCustomDialogCenter(final Activity activity) {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, int versionCode, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.CustomDialogCenterStyle, R.layout.dialog_update_center);
                TextView content_tv = baseDialog.findViewById(R.id.content_tv);
                TextView tv_update = baseDialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                tv_update.setVisibility(View.VISIBLE);
                content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                String versionContent = versionBundle.getContent();
                List<String> outString = Arrays.asList(versionContent.split(","));
                String content = "";
                for (String s : outString) {
                    content += s + "\n";
                }
                content_tv.setText(content);
                baseDialog.setCancelable(false);
                baseDialog.setOnDismissListener(dialog -> {
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                });
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {

                // Runs on every progress tick, hiding the download row and showing the progress
                // row. It then writes the percentage; e.g. progress 40 sets the bar to 40 and
                // formats 40 into the progress string.
                dialog.findViewById(R.id.download_ll).setVisibility(View.GONE);
                dialog.findViewById(R.id.progressBar_ll).setVisibility(View.VISIBLE);
                TextView tv_progress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.progressBar);
                pb.setProgress(progress);
                tv_progress.setText(StringUtils.getString(R.string.versionchecklib_progress, progress));
            }

            @Override
            public void cancel() {
                //强制更新，不做处理
            }
        };
    }

    /**
     * Failure dialog for non-forced updates. It clears isUpdateing so new checks can run, dims the
     * window again and restores it on dismiss.
     */
    private static CustomDownloadFailedListener createCustomDownloadFailedDialog(Activity activity) {
        return (context, versionBundle) -> {
            isUpdateing = false;
            backgroundAlpha(activity, 0.3f);
            BaseDialog baseDialog = new BaseDialog(context, R.style.CustomDialogCenterStyle, R.layout.dialog_download_failed_cancel);
            baseDialog.setCancelable(false);
            baseDialog.setOnDismissListener(dialog -> backgroundAlpha(activity, 1f));
            return baseDialog;
        };
    }

    /**
     * Same steps as the non-forced failure dialog, differing only in its layout resource.
     */
    private static CustomDownloadFailedListener createCustomDownloadFailedForceDialog(Activity activity) {
        return (context, versionBundle) -> {
            isUpdateing = false;
            backgroundAlpha(activity, 0.3f);
            BaseDialog baseDialog = new BaseDialog(context, R.style.CustomDialogCenterStyle, R.layout.dialog_download_failed);
            baseDialog.setCancelable(false);
            baseDialog.setOnDismissListener(dialog -> backgroundAlpha(activity, 1f));
            return baseDialog;
        };
    }

    /**
     * Writes an alpha value to the activity window; 0.3 dims it behind the dialogs and 1 restores
     * it.
     */
    private static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
