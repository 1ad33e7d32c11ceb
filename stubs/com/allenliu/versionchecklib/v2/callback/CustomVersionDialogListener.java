/* Stand-in for the versionchecklib update library (not served): only the members this app calls. */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Makes the dialog that offers the new version; its views with the ids
 * versionchecklib_version_dialog_commit and versionchecklib_version_dialog_cancel start the download
 * or turn the offer down (then cancel() is called). While a forced update downloads, the dialog stays
 * and updateUI gets the progress.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, int versionCode, UIData versionBundle);

    void cancel();

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
