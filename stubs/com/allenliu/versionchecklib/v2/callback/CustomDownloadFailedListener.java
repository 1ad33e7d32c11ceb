/* Stand-in for the versionchecklib update library (not served): only the members this app calls. */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Makes the dialog shown when the download fails; its views with the ids
 * versionchecklib_failed_dialog_retry and versionchecklib_failed_dialog_cancel retry or close.
 */
public interface CustomDownloadFailedListener {
    Dialog getCustomDownloadFailed(Context context, UIData versionBundle);
}
