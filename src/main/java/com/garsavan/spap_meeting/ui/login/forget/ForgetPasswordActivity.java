/*
 * Drives the forgot-password screen: the user types a mobile number, requests an SMS captcha,
 * types the captcha and submits both for checking before moving on to set a new password. Text
 * watchers copy the two fields into mMobile and mCaptcha, and those strings decide whether the
 * captcha and submit buttons are enabled. Requests go through ForgetPasswordPresenter, whose
 * results come back here as onGetCaptchaSuccess, getCaptchaError, onCheckSuccess and onError. A
 * successful captcha request starts a 60-second countdown on the captcha button, which onDestroy
 * cancels.
 */
package com.garsavan.spap_meeting.ui.login.forget;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View {

    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;
    @BindView(R.id.mobile_et)
    public EditText mMobileEt;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;
    @BindView(R.id.close_captcha_iv)
    public ImageView mCloseCaptchaIv;
    @BindView(R.id.divider_mobile)
    public View mDividerMobile;
    @BindView(R.id.divider_code)
    public View mDividerCode;

    private String mMobile = "";//用户输入的手机号
    private String mCaptcha = "";//用户输入的验证码
    private CustomLoadingDialog mLoadingDialog;
    /**
     * A new timer is created by each successful captcha request; the reference is kept so
     * onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this, this);
    }

    @Override
    protected void onMessageEvent(EventMsg msg) {
        if(msg != null){
            if(msg.getFlag().equals("event_keyboard_close")){
                //隐藏键盘要清除焦点
                mMobileEt.clearFocus();
                mCaptchaEt.clearFocus();
            }
        }
    }

    private void initLoadingView(){
        mLoadingDialog = new CustomLoadingDialog(this);
        // Touches outside the dialog do not close it, so the indicator stays up until hideLoading
        // runs.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

        mSubmitTv.setText(getString(R.string.next));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // While focused, the divider turns C17 and the hint is blanked; on blur the hint returns
        // and the clear icon hides even if text remains.
        mMobileEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDividerMobile.setBackgroundColor(getResources().getColor(hasFocus? R.color.C17 : R.color.transparent_white_40));
            mMobileEt.setHint(hasFocus ? "" : getString(R.string.edit_login_phone));
            mCloseIv.setVisibility(hasFocus && !TextUtils.isEmpty(mMobile) ? View.VISIBLE : View.GONE);
        });

        mCaptchaEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDividerCode.setBackgroundColor(getResources().getColor(hasFocus? R.color.C17 : R.color.transparent_white_40));
            mCaptchaEt.setHint(hasFocus ? "" : getString(R.string.edit_login_captcha));
            mCloseCaptchaIv.setVisibility(hasFocus && !TextUtils.isEmpty(mCaptcha) ? View.VISIBLE : View.GONE);
        });

        mMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mMobile = s.toString();
                setLoginEnable();
                // Unlike the focus listener, this shows the clear icon for any non-empty text
                // whether or not the field has focus.
                mCloseIv.setVisibility(TextUtils.isEmpty(mMobile) ? View.GONE : View.VISIBLE);
                // Only acts when the button shows the initial or resend label, so typing during a
                // countdown cannot re-enable it. Example: at 10 digits it stays disabled in C3,
                // and the 11th digit enables it in white.
                if (mCaptchaTv.getText().equals(getString(R.string.get_captcha))
                        || mCaptchaTv.getText().equals("重新发送")) {
                    if (mMobile.length() >= 11) {
                        mCaptchaTv.setEnabled(true);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mCaptchaTv.setEnabled(false);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                    }
                }
            }
        });

        mCaptchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mCaptcha = s.toString();
                mCloseCaptchaIv.setVisibility(TextUtils.isEmpty(mCaptcha) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        mCaptchaTv.setOnClickListener(v -> {
            // An empty number and a malformed number get separate toasts, and neither sends a
            // request.
            if (TextUtils.isEmpty(mMobile)) {
                ToastUtil.showToast(ForgetPasswordActivity.this,  "手机号不能为空");
            } else if (!RegexUtil.checkMobile(mMobile)) {
                ToastUtil.showToast(ForgetPasswordActivity.this,  "请输入正确手机号");
            } else {
                mCaptchaEt.setEnabled(true);
                // Disabled before the request so repeated taps cannot send twice; getCaptchaError
                // or the countdown's onFinish enables it again.
                mCaptchaTv.setEnabled(false);
                mPresenter.getCaptcha(mMobile, "2");
                mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
            }
        });

        mCloseCaptchaIv.setOnClickListener(v -> {
            mCaptchaEt.setText("");
        });

        mCloseIv.setOnClickListener(v -> {
            mMobileEt.setText("");
        });

        mSubmitTv.setOnClickListener(v -> {
            // Only the number's format is checked here, because setLoginEnable enables this button
            // only when both fields have text.
            if (!RegexUtil.checkMobile(mMobile)) {
                ToastUtil.showToast(ForgetPasswordActivity.this,  "请输入正确手机号");
                return;
            }
            mPresenter.checkCode(mMobile, mCaptcha, "2");
        });
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * Runs after every edit of either field; submit is enabled and drawn with transparent_white_90
     * only when both strings are non-empty, otherwise it is disabled with transparent_white_50.
     */
    private void setLoginEnable() {
        mSubmitTv.setEnabled(checkIsLoginEnable());
        mSubmitTv.setTextColor(getResources().getColor(checkIsLoginEnable() ? R.color.transparent_white_90 : R.color.transparent_white_50));
    }

    private boolean checkIsLoginEnable() {
        return !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mCaptcha);
    }

    @Override
    public void showLoading() {
        // Skips the call when the dialog is already showing or the activity has been destroyed.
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

    private void showDialog(String content) {
        DialogUtils.showDialog(this, "", content, "确定");
    }

    @Override
    public void onCheckSuccess() {
        // Opens the set-password screen by its route path and passes the checked number as the
        // "mobile" extra; this activity is not finished here.
        ARouter.getInstance()
                .build("/ui/login/pwd/SetPasswordActivity")
                .withString("mobile", mMobile)
                .navigation();
    }

    @Override
    public void onGetCaptchaSuccess(String content) {
        // The label starts at 60 seconds, and the timer then ticks once a second for 60 seconds.
        mCaptchaTv.setText(getString(R.string.captcha_timer, 60));
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCaptchaTv.setEnabled(false);
                mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                // Integer division rounds down: 59500 ms shows 59, and a last tick under 1000 ms
                // shows the resend label before onFinish.
                long seconds = millisUntilFinished / 1000;
                if (seconds < 1) {
                    mCaptchaTv.setText("重新发送");
                } else {
                    mCaptchaTv.setText(getString(R.string.captcha_timer, seconds));
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the button without checking the length of the current number.
                mCaptchaTv.setEnabled(true);
                mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                mCaptchaTv.setText("重新发送");
            }
        }.start();

        // In debug builds only, the response desc is shown in a long toast.
        if (AppManager.isDebug()) {
            if (!TextUtils.isEmpty(content)) {
                ToastUtil.showToast(ForgetPasswordActivity.this,  "验证码发送成功:==" + content, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void getCaptchaError(String desc, int code) {
        // A nonexistent-account error gets a brief toast and any other failure a modal dialog;
        // either way the captcha button is enabled again for a retry.
        if (code == ResponseState.AccountNotExist.state) {
            ToastUtil.showToast(ForgetPasswordActivity.this,  desc);
        } else {
            showDialog(desc);
        }
        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
        mCaptchaTv.setEnabled(true);
    }

    @Override
    public void onError(String desc, int code) {
        super.onError(desc, code);
        ToastUtil.showToast(ForgetPasswordActivity.this,  desc);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity is torn down so later ticks do not update its views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }
}
