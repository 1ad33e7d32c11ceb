package com.garsavan.meeting.lib_common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given style that shows the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
