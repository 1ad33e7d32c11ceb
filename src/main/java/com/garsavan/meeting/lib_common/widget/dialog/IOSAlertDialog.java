package com.garsavan.meeting.lib_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.R;

/**
 * A centred alert with a title, a message and up to two buttons. Built with init() and the
 * setters, then show(); a button only appears once it is set, and either one closes the dialog
 * after its listener ran.
 */
public class IOSAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View divider;

    public IOSAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlertDialog init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lc_view_alert_dialog, null);
        tvTitle = view.findViewById(R.id.lc_alert_title);
        tvMsg = view.findViewById(R.id.lc_alert_msg);
        btnNeg = view.findViewById(R.id.lc_alert_negative);
        btnPos = view.findViewById(R.id.lc_alert_positive);
        divider = view.findViewById(R.id.lc_alert_button_divider);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        bind(btnPos, text, listener);
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        bind(btnNeg, text, listener);
        return this;
    }

    public void show() {
        divider.setVisibility(btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }
}
