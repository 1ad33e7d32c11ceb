/*
 * Drives the screen where a user types a new mobile number and an SMS code and submits the change
 * through AuthenticateMobilePresenter. Text watchers copy each field into mMobile and mCaptcha and
 * recompute whether the send-code and submit controls are enabled. Tapping the send-code control
 * validates the number, asks the presenter for a code and runs a 60-second CountDownTimer. Each
 * tick relabels the control through setCaptchaView, which also sets the isCountDown flag read by
 * the mobile watcher. On success a dialog whose confirm returns to settings and closes this screen
 * and AuthenticateMobileCaptchaActivity is shown; failures show as dialogs or toasts.
 */
package com.garsavan.spap_meeting.ui.setting.mobile;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileCaptchaActivity;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileContract;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobilePresenter;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

public class ChangeMobileSubmitActivity extends BaseActivity<AuthenticateMobilePresenter> implements AuthenticateMobileContract.View {
    /**
     * Both fields start empty, so checkIsLoginEnable is false and submit stays disabled until the
     * user has typed into both inputs.
     */
    private String mMobile = "";
    private String mCaptcha = "";
    /**
     * True while the resend countdown runs; only setCaptchaView writes it, and the mobile watcher
     * reads it so that editing the number cannot re-enable the send-code control mid-countdown.
     */
    private boolean isCountDown;
    private CustomLoadingDialog mLoadingDialog;
    /**
     * Held so onDestroy can cancel it; each accepted send-code tap creates a new one.
     */
    private CountDownTimer mCountDownTimer;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;
    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;
    @BindView(R.id.new_mobile_et)
    public EditText mNewMobileEt;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;
    @BindView(R.id.close_captcha_iv)
    public ImageView mCloseCaptchaIv;
    @BindView(R.id.divider_mobile)
    public View mDividerMobile;
    @BindView(R.id.divider_code)
    public View mDividerCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_mobile_submit;
    }

    @Override
    protected AuthenticateMobilePresenter createPresenter() {
        // The activity acts as the presenter's View and receives the callbacks implemented below.
        return new AuthenticateMobilePresenter(this,this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        // Taps outside do not dismiss the loading dialog, so it stays up until hideLoading runs.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        mTitleTv.setText("修改手机号");
        mSubmitTv.setText("确认");
        // Both fields are still empty here, so this leaves submit disabled and dimmed.
        setLoginEnable();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Focus highlights the divider and clears the placeholder; the clear button shows only
        // while the field is focused and holds text.
        mNewMobileEt.setOnFocusChangeListener((view, isFocus) -> {
            mDividerMobile.setBackgroundColor(getResources().getColor(isFocus ? R.color.C17 : R.color.transparent_white_40));
            mNewMobileEt.setHint(isFocus ? "" : "请输入新的手机号码");
            mCloseIv.setVisibility(isFocus && !TextUtils.isEmpty(mMobile) ? View.VISIBLE : View.GONE);
        });
        mCaptchaEt.setOnFocusChangeListener((view, isFocus) -> {
            mDividerCode.setBackgroundColor(getResources().getColor(isFocus ? R.color.C17 : R.color.transparent_white_40));
            mCaptchaEt.setHint(isFocus ? "" : getString(R.string.edit_login_captcha));
            mCloseCaptchaIv.setVisibility(isFocus && !TextUtils.isEmpty(mCaptcha) ? View.VISIBLE : View.GONE);
        });
        mCaptchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The stored code is refreshed on every edit before the submit control is
                // re-evaluated.
                mCaptcha = s.toString();
                mCloseCaptchaIv.setVisibility(TextUtils.isEmpty(mCaptcha) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });
        mNewMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mMobile = s.toString();
                mCloseIv.setVisibility(TextUtils.isEmpty(mMobile) ? View.GONE : View.VISIBLE);
                // Send-code is enabled only when no countdown runs and the number has at least 11
                // characters, e.g. 10 digits keep it grey and the 11th enables it; the format
                // itself is checked only on tap.
                if (isCountDown || !(mMobile.length() >= 11)) {
                    mCaptchaTv.setEnabled(false);
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                } else {
                    mCaptchaTv.setEnabled(true);
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                }
                setLoginEnable();
            }
        });
        mSubmitTv.setOnClickListener(v ->{
            // Submits whatever the fields hold; the outcome arrives through updateMobileSuccess or
            // onError.
            mPresenter.updateMobile(mMobile,mCaptcha);
        });
        // Setting empty text fires the watcher, which hides the clear button and refreshes both
        // controls.
        mCloseIv.setOnClickListener(v -> mNewMobileEt.setText(""));
        mCloseCaptchaIv.setOnClickListener(v -> mCaptchaEt.setText(""));
        mCaptchaTv.setOnClickListener(v -> {
            // The empty check and then RegexUtil's format check each show a toast and return
            // before any request or countdown starts.
            if (TextUtils.isEmpty(mMobile)) {
                ToastUtil.showToast(this, "手机号不能为空");
                return;
            }
            if (!RegexUtil.checkMobile(mMobile)) {
                ToastUtil.showToast(this, "请输入正确手机号");
                return;
            }
            mCaptchaEt.setEnabled(true);
            //设置倒计时
            setCaptchaView(false, 60);
            //发送验证码
            mPresenter.getCaptcha(mMobile,"3");
            // Ticks every 1000 ms over 60000 ms; onTick divides the remaining ms by 1000, so 59400
            // ms shows 59, and a remainder under 1000 gives 0 and restores the resend label before
            // onFinish.
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    if (second < 1) {
                        setCaptchaView(true, 0);
                    } else {
                        setCaptchaView(false, second);
                    }
                }

                @Override
                public void onFinish() {
                    setCaptchaView(true, 0);
                }
            };
            mCountDownTimer.start();
        });
    }

    private void setLoginEnable() {
        // Enabled state and color both follow checkIsLoginEnable, which only tests that neither
        // field is empty; number format is not checked here.
        mSubmitTv.setEnabled(checkIsLoginEnable());
        mSubmitTv.setTextColor(getResources().getColor(checkIsLoginEnable() ? R.color.transparent_white_80 : R.color.transparent_white_50));
    }

    /**
     * 检测手机号和验证码是否达到可提交的要求
     */
    private boolean checkIsLoginEnable() {
        return !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mCaptcha);
    }

    /**
     * 设置验证码显示
     *
     * @param isNormal 是否可重新发送
     * @param second   倒计时秒数
     */
    final void setCaptchaView(boolean isNormal, long second) {
        // isNormal true means idle: it clears isCountDown, enables the control and shows the
        // resend label; false disables it and formats captcha_timer with the seconds.
        isCountDown = !isNormal;
        mCaptchaTv.setEnabled(isNormal);
        mCaptchaTv.setTextColor(getResources().getColor(isNormal ? R.color.white : R.color.C3));
        mCaptchaTv.setText(isNormal ? "重新发送" : getString(R.string.captcha_timer, second));
    }

    private void showDialog(String title, String content) {
        // Inflated with a null parent, so the width is set on the dialog window after show
        // instead.
        View root = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setView(root);
        alertDialog.setCanceledOnTouchOutside(false);
        TextView submitTv = root.findViewById(R.id.submit_tv);
        TextView titleTv = root.findViewById(R.id.title_tv);
        TextView contentTv = root.findViewById(R.id.content_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        submitTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Only the success dialog navigates away; the contact dialog's title contains this
            // phrase, so confirming it just dismisses.
            if (!title.contains("请发送邮箱咨询")) {
                Navigator.to("/ui/setting/SettingActivity");
                // Closes the earlier verification screen as well as this one, leaving the settings
                // screen on top.
                ActivityManager.getInstance().finishActivity(AuthenticateMobileCaptchaActivity.class);
                finish();
            }
        });
        alertDialog.show();
        // Width is fixed at 270 dp, converted to pixels, with height wrapping the content.
        alertDialog.getWindow().setLayout(ScreenUtil.dip2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Single-button dialog with an empty title, used for send-code errors.
     */
    private void showDialog(String content) {
        DialogUtils.showDialog(this, "", content, "确定");
    }

    @OnClick(R.id.back_iv)
    public void back()  {
        finish();
    }

    @OnClick(R.id.call_service_tv)
    public void call() {
        // The title used here is the one the submit handler checks to skip navigation.
        showDialog("请发送邮箱咨询", "邮箱地址：service@company.example");
    }

    @Override
    public void showLoading() {
        // Skips when the dialog is already showing or the activity is destroyed, where a dialog
        // window can no longer be attached.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating views after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetCaptchaSuccess(String content) {
        // The returned code is shown in a long toast only in debug builds and only when it is
        // non-empty.
        if (AppManager.isDebug() && !TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "验证码发送成功:==" + content,Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getCaptchaError(String errorMsg, int code) {
        showDialog(errorMsg);
    }

    @Override
    public void onCheckSuccess() {
    }

    @Override
    public void cancellationSuccess() {

    }

    @Override
    public void cancellationFailed() {

    }

    @Override
    public void updateMobileSuccess() {
        // Reads mMobile at success time, which is the submitted number unless the field was edited
        // meanwhile.
        showDialog("修改成功", "手机号修改后，请使用新手机号" + mMobile + "登录示例会议账户");
    }

    @Override
    public void onError(String errorMsg, int code) {
        // Base handling runs first; code 10110 then gets a fixed message instead of the server's
        // text.
        super.onError(errorMsg, code);
        if (code==10110) {
            ToastUtil.showToast(this,"该手机号已被绑定");
        } else {
            ToastUtil.showToast(this,errorMsg);
        }
    }
}
