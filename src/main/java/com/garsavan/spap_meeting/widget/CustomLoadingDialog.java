/*
 * Wraps a Dialog in the CustomLoadingDialogStyle theme that shows a spinning indicator. The dialog
 * and its view are built once in the constructor, and show and hide toggle that same instance.
 * destroy dismisses it and drops it, after which the null checks make show, hide, isShowing and
 * setCanceledOnTouchOutside do nothing.
 */
package com.garsavan.spap_meeting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 加载进度条Dialog
 */

public class CustomLoadingDialog {

    private Context mContext;
    private Dialog mDialog;
    private AVLoadingIndicatorView mAVLoadingIndicatorView;

    public CustomLoadingDialog(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext, R.style.CustomLoadingDialogStyle);
        //显示的内容
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_loading_dialog, null);

        mAVLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_progress);
        // The indicator name is a class name that AVLoadingIndicatorView resolves. Here it is
        // white on a transparent background.
        mAVLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        mAVLoadingIndicatorView.setIndicatorColor(mContext.getResources().getColor(R.color.white));
        mAVLoadingIndicatorView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // The animation starts before the dialog is shown, so it is already running when the
        // dialog appears.
        mAVLoadingIndicatorView.show();

        mDialog.setContentView(view);
    }

    public void setLoadingView(int layoutId) {
        //显示的内容
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Replaces the whole content view, so the indicator set up in init no longer shows.
        mDialog.setContentView(view);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * 显示loading，如果要隐藏调用{@link #hide()}方法
     */
    public void show() {
        // The isShowing check keeps a repeated show call from showing the dialog a second time.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {//正在显示
            mDialog.dismiss();//进行隐藏
        }
    }

    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // init runs only from the constructor, so once destroyed this instance cannot show a
        // dialog again.
        mDialog = null;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }


    /**
     * 设置点击外部可取消
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

}
