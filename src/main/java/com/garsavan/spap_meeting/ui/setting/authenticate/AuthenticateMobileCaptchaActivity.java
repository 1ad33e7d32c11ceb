/*
 * Screen where the user requests an SMS code for their stored mobile number and submits it, in one
 * of three flows chosen by the type extra: changing the phone number, verifying identity for a
 * forgotten password, or confirming account cancellation. initView reads the cached user's mobile
 * and sets the title and tips for the flow, and initListener wires the code field and buttons. The
 * presenter carries out each request and calls back into this view's methods. The type value picks
 * both the request code sent to the server and the screen opened after success, and a 60-second
 * countdown keeps the send button disabled between requests.
 */
package com.garsavan.spap_meeting.ui.setting.authenticate;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

/**
 * 手机号验证码
 */
public class AuthenticateMobileCaptchaActivity extends BaseActivity<AuthenticateMobilePresenter> implements AuthenticateMobileContract.View {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.tips_two_tv)
    public TextView mTipsTwoTv;
    @BindView(R.id.tips_one_tv)
    public TextView mTipsOneTv;
    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.mobile_tips_tv)
    public TextView mMobileTipsTv;
    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;
    @BindView(R.id.divider_code)
    public View mDividerCode;

    /**
     * Set from the Intent extra of the same name. Values outside 1 to 3 leave the titles untouched
     * and make submit do nothing; send skips the request but still starts the countdown.
     */
    @Autowired
    public int type;//类型  1 修改手机号  2 验证身份（忘记密码） 3 手机验证注销
    private CustomLoadingDialog mLoadingDialog;
    private CountDownTimer mCountDownTimer;
    /**
     * Taken from the cached user info in initView; stays null when no user info is cached.
     */
    private String mMobile;
    /**
     * Mirrors the code field's text on every edit; null until the first edit.
     */
    private String mCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_mobile_captcha;
    }

    @Override
    protected AuthenticateMobilePresenter createPresenter() {
        return new AuthenticateMobilePresenter(this, this);
    }

    @Override
    protected void onMessageEvent(EventMsg msg) {
        if (msg == null) return;
        if (msg.getFlag().equals("event_keyboard_close")) {
            mCaptchaEt.clearFocus();
        }
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        UserInfoData userInfo = UserSP.getInstance().getUserInfo();
        // Without cached user info nothing below runs, so the layout's own texts and button state
        // remain.
        if (userInfo != null) {
            mMobile = userInfo.mobile;
            switch (type) {
                case 1:
                    mTitleTv.setText("修改手机号");
                    mTipsTwoTv.setText(getString(R.string.change_authenticate_tips));
                    mMobileTipsTv.setText(getString(R.string.change_mobile_tips, RegexUtil.mobileHide(mMobile)));
                    break;
                case 2:
                    mTitleTv.setText("验证身份");
                    mTipsOneTv.setText("请输入验证码");
                    mTipsTwoTv.setText(getString(R.string.forget_authenticate_tips));
                    mMobileTipsTv.setText(getString(R.string.send_captcha_to_mobile, RegexUtil.mobileHide(mMobile)));
                    break;
                case 3:
                    mTitleTv.setText("验证身份");
                    mTipsOneTv.setText("请输入验证码");
                    mTipsTwoTv.setText(getString(R.string.cancel_authenticate_tips));
                    mMobileTipsTv.setText(getString(R.string.send_captcha_to_mobile, RegexUtil.mobileHide(mMobile)));
                    break;
                default:
                    break;
            }
            mSubmitTv.setText("下一步");
            // Submit starts disabled and dimmed; the text watcher re-enables it once a code is
            // typed.
            mSubmitTv.setEnabled(false);
            mSubmitTv.setTextColor(getResources().getColor(R.color.transparent_white_50));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCaptchaEt.setOnFocusChangeListener((v, hasFocus) -> {
            // Highlights the divider under the code field while it has focus.
            mDividerCode.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
        });
        mCaptchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCode = s.toString();
                // Empty text disables submit, hides the clear icon and restores the dimmed style;
                // any non-empty text reverses all three.
                mSubmitTv.setEnabled(!TextUtils.isEmpty(s.toString()));
                mCloseIv.setVisibility(TextUtils.isEmpty(mCode) ? View.GONE : View.VISIBLE);
                mSubmitTv.setBackground(getResources().getDrawable(TextUtils.isEmpty(mCode) ? R.drawable.shape_button_50_bg : R.drawable.shape_button_100_bg));
                mSubmitTv.setTextColor(getResources().getColor(TextUtils.isEmpty(mCode) ? R.color.transparent_white_50 : R.color.white));
            }
        });
        mCaptchaTv.setOnClickListener(v -> setCaptchaTimer());
        mCloseIv.setOnClickListener(v -> mCaptchaEt.setText(""));
        // Types 1 and 2 verify the code with the server using request types 3 and 2; type 3 skips
        // verification and sends the code straight to the cancellation request.
        mSubmitTv.setOnClickListener(v -> {
            switch (type) {
                case 1:
                    mPresenter.checkCode(mMobile, mCode, "3");
                    break;
                case 2:
                    mPresenter.checkCode(mMobile, mCode, "2");
                    break;
                case 3:
                    mPresenter.cancellation(mCode);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 设置验证码定时器
     */
    private void setCaptchaTimer() {
        mCaptchaEt.setEnabled(true);
        // Disables the send button before the request goes out, so repeated taps cannot start
        // overlapping countdowns.
        setCaptchaView(false, 60);
        switch (type) {
            case 1:
                // Request types 3, 2 and 5 match the presenter's codes for changing the phone,
                // forgotten password and cancellation.
                mPresenter.getCaptcha(mMobile, "3");
                break;
            case 2:
                mPresenter.getCaptcha(mMobile, "2");
                break;
            case 3:
                mPresenter.getCaptcha(mMobile, "5");
                break;
            default:
                break;
        }
        // Counts down 60 seconds in one-second steps, updating the label on each tick.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                // Integer division rounds down, so with 999 ms left second is 0 and the button
                // re-enables on that tick instead of showing 0.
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
        }.start();
    }

    private void setCaptchaView(boolean enable, long second) {
        mCaptchaTv.setEnabled(enable);
        mCaptchaTv.setTextColor(getResources().getColor(enable ? R.color.white : R.color.C3));
        // When disabled the label shows the remaining seconds through the captcha_timer string;
        // when enabled it offers a resend.
        mCaptchaTv.setText(enable ? "重新发送" : getString(R.string.captcha_timer, second));
    }

    @Override
    public void showLoading() {
        // Checks isDestroyed so a late presenter callback does not show the dialog on a finished
        // activity.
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

    private void showDialog(String message) {
        DialogUtils.showDialog(this, "", message, "确定");
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so later ticks do not update views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckSuccess() {
        // Type 1 opens the new-mobile submission screen and type 2 opens password setup with the
        // verified mobile; type 3 never reaches here because it calls cancellation instead of
        // checkCode.
        switch (type) {
            case 1:
                Navigator.to("/ui/setting/mobile/ChangeMobileSubmitActivity");
                break;
            case 2:
                ARouter.getInstance().build("/ui/login/pwd/SetPasswordActivity")
                        .withString("mobile", mMobile)
                        .navigation();
            default:
                break;
        }
    }

    @Override
    public void updateMobileSuccess() {

    }

    @Override
    public void onGetCaptchaSuccess(String desc) {
        // Shows the server's desc text only in debug builds and only when it is non-empty.
        if (AppManager.isDebug() && !TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(this, "验证码发送成功:==" + desc, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getCaptchaError(String message, int code) {
        // Send failures appear in a modal dialog, while other errors use a toast in onError.
        showDialog(message);
    }

    @Override
    public void cancellationSuccess() {
        Navigator.to("/ui/setting/cancellation/CancellationSuccessActivity");
    }

    @Override
    public void cancellationFailed() {
        Navigator.to("/ui/setting/cancellation/CancellationFailedActivity");
    }

    @Override
    public void onError(String message, int code) {
        super.onError(message, code);
        ToastUtil.showToast(this, message);
    }
}
