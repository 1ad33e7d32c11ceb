/*
 * Runs the first step of account cancellation. Tapping the cancel view calls the presenter's
 * isCancel, which shows the loading dialog through showLoading and then answers with onSuccess or
 * onError. onSuccess opens a confirmation dialog whose submit button moves on through
 * Navigator.toAuthenticate(3). onError sends the code matching ResponseState.CancellationFailed to
 * the failure screen and shows any other message as a toast. The loading dialog is created in
 * initView and released in onDestroy.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;

import java.util.Objects;

public class CancellationActivity extends BaseActivity<CancellationPresenter> implements CancellationContract.View {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    /**
     * Created once in initView and reused for every request; it is null before that, which the
     * checks in showLoading and hideLoading allow for.
     */
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected CancellationPresenter createPresenter() {
        // The activity serves as both the context and the view that the presenter reports back to.
        return new CancellationPresenter(this,this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        // Outside taps cannot close it, so it stays up until hideLoading runs.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        mTitleTv.setText(getString(R.string.account_cancellation));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.back_iv})
    public void back(){
        finish();
    }

    @OnClick({R.id.cancel_tv})
    public void cancel(){
        mPresenter.isCancel();
    }

    @Override
    public void onSuccess() {
        // A new dialog and layout are built on every success, so nothing from an earlier dialog is
        // reused.
        View view = getLayoutInflater().inflate(R.layout.dialog_cancellation, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The window background is made transparent so only the inflated layout's own background
        // shows; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setView(view);
        // Outside taps are ignored, so the user has to pick one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false);

        TextView submitTv = view.findViewById(R.id.submit_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);

        // Submit starts the next step with the argument 3 before closing the dialog; cancel only
        // closes it.
        submitTv.setOnClickListener(v -> {
            Navigator.toAuthenticate(3);
            alertDialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
        //设置此代码必须在dialog.show()之后，否则会报java.lang.NullPointerException
        alertDialog.getWindow().setLayout(ScreenUtil.dip2px(270.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showLoading() {
        // Skips when the dialog is already showing, so repeated calls open one dialog, and skips
        // when the activity is destroyed, where no window can be added.
        if (mLoadingDialog!=null && !mLoadingDialog.isShowing()&&!isDestroyed()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog!=null&&mLoadingDialog.isShowing()&&!isDestroyed()){
            // hide keeps the dialog object for the next request; its final teardown is left to
            // onDestroy.
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            // The dialog is released before the base teardown runs.
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String message, int code) {
        // The base handling runs first; the failed-cancellation code then routes to
        // CancellationFailedActivity, and any other code only shows the message.
        super.onError(message, code);
        if (code == ResponseState.CancellationFailed.getCode()) {
            Navigator.to("/ui/setting/cancellation/CancellationFailedActivity");
        } else {
            ToastUtil.showToast(this, message);
        }
    }
}
