/*
 * Links a phone number to a Wechat login by SMS captcha, for users who have already authorized
 * Wechat. Text watchers copy both inputs into mPhone and mCaptcha, toggle the clear icons, and
 * gate the captcha button. A captcha request starts a 60-second CountDownTimer whose presence in
 * mCountDownTimer blocks re-enabling the button. Submit validates the inputs, reads the profile
 * from ShareSDK's Wechat PlatformDb, and hands everything to the presenter. The presenter answers
 * through the View callbacks; on bind success the registered login listener gets the stored user
 * and the screen closes.
 */
package com.garsavan.spap_meeting.ui.login.bind;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnLoginListener;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

/**
 * 微信登录
 */
public class AccountBindActivity extends BaseActivity<AccountBindPresenter> implements AccountBindContract.View {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    @BindView(R.id.back_iv)
    public ImageView mBackIv;

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;

    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;

    @BindView(R.id.mobile_et)
    public EditText mMobileEt;

    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;

    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    @BindView(R.id.close_captcha_iv)
    public ImageView mCloseCaptchaIv;

    /**
     * Copies of the input text kept by the watchers; the submit and captcha handlers read these
     * rather than the EditTexts.
     */
    private String mPhone;
    private String mCaptcha;
    /**
     * Non-null only while a countdown runs. It is reset to null in onFinish, on captcha error and
     * in onDestroy, so the mobile watcher can tell when enabling the button is allowed.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected AccountBindPresenter createPresenter() {
        // The activity is passed both as the Context and as the View the presenter reports to.
        return new AccountBindPresenter(this, this);
    }

    private CustomLoadingDialog mLoadingDialog;

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

        // The back icon is hidden, so back() is never reached through that icon.
        mBackIv.setVisibility(View.GONE);

        mTitleTv.setText(getString(R.string.login));
        mSubmitTv.setText(getString(R.string.bind));

    }

    @Override
    protected void initListener() {
        super.initListener();
        mMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Editable.toString never gives null, so the length check below is safe even after
                // clearing.
                mPhone = s.toString();
                if (TextUtils.isEmpty(mPhone)) {
                    mCloseIv.setVisibility(View.GONE);
                } else {
                    mCloseIv.setVisibility(View.VISIBLE);
                }

                // Eleven or more characters enable the captcha button, but only while no
                // countdown is running. This keeps a running countdown from being re-enabled by
                // typing. Full format checking is left to RegexUtil on click.
                if (mPhone.length() >= 11) {
                    if (mCountDownTimer == null) {
                        mCaptchaTv.setEnabled(true);
                    }
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Dropping below 11 characters disables the button even mid-countdown.
                    mCaptchaTv.setEnabled(false);
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                }


            }
        });

        mCaptchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mCaptcha = s.toString();
                if (TextUtils.isEmpty(mCaptcha)) {
                    mCloseCaptchaIv.setVisibility(View.GONE);
                } else {
                    mCloseCaptchaIv.setVisibility(View.VISIBLE);
                }
            }
        });

        mSubmitTv.setOnClickListener(view -> {
            checkIsLogin();
        });

        mCloseIv.setOnClickListener(view -> {
            // Setting empty text fires the mobile watcher, which clears mPhone, hides this icon
            // and disables the captcha button.
            mMobileEt.setText("");
        });

        mCloseCaptchaIv.setOnClickListener(view -> {
            mCaptchaEt.setText("");
        });

        // Empty and format checks run before any request; only a number passing RegexUtil starts
        // the request and countdown.
        mCaptchaTv.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showToast(this, "手机号不能为空");
            } else if (!RegexUtil.checkMobile(mPhone)) {
                ToastUtil.showToast(this, "请输入正确手机号");
            } else {
                mCaptchaEt.setEnabled(true);
                // The button is disabled and shows 60 seconds at once, so the user does not see
                // the old label while waiting for the first tick.
                getCaptcha();
                mCaptchaTv.setEnabled(false);
                mCaptchaTv.setText(Html.fromHtml("<font color='#999999'>" + 60 + "秒后发送</font>"));

                //开启倒计时
                mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mCaptchaTv.setEnabled(false);
                        long result = millisUntilFinished / 1000;
                        // Integer division gives 0 once under a second is left, for example 700 /
                        // 1000 = 0, so the resend label appears instead of "0".
                        if (result < 1) {
                            mCaptchaTv.setText("重发验证码");
                        } else {
                            mCaptchaTv.setText(Html.fromHtml("<font color='#999999'>" + result + "秒后发送</font>"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field lets the mobile watcher enable the button again on
                        // later typing.
                        mCountDownTimer = null;
                        mCaptchaTv.setEnabled(true);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                        mCaptchaTv.setText("重发验证码");
                    }
                }.start();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Checks run in order: empty phone, empty captcha, then phone format. The first failure shows
     * a toast and stops.
     */
    private void checkIsLogin() {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showToast(this, "手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(mCaptcha)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }

        if (!RegexUtil.checkMobile(mPhone)) {
            ToastUtil.showToast(this, "请输入正确手机号");
            return;
        }

        //微信获取用户信息
        Platform plat = ShareSDK.getPlatform("Wechat");
        plat.SSOSetting(false);

        // Binding goes ahead only with a valid stored Wechat authorization; otherwise the method
        // returns with no message and no request.
        if (plat.isAuthValid()) {
            PlatformDb platformDb = plat.getDb();
            //微信唯一标识
            final String unionId = platformDb.get("unionid");
            String nickname = platformDb.getUserName();
            String headImageUrl = platformDb.getUserIcon();
            String gender = platformDb.getUserGender(); //微信性别 m为男
            // An empty gender maps to 0, "m" to 1, and any other value, such as "f", to 2.
            int userGender = 0;
            if (TextUtils.isEmpty(gender)) {
                userGender = 0;
            } else if (gender.equals("m")) {
                userGender = 1; //0:未设置、1:男、2:女
            } else {
                userGender = 2;
            }

            String province = platformDb.get("province");
            String city = platformDb.get("city");
            String country = platformDb.get("country");
            //绑定手机
            mPresenter.bindMobileByWeiChat(unionId, mPhone, mCaptcha, nickname, headImageUrl, province, city, country, userGender);
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 获取验证码
     */
    public void getCaptcha() {
        mPresenter.getWeiChatCaptcha(mPhone);
    }

    @Override
    public void getWeiChatCaptchaSuccess(String value) {
        // The captcha text returned by the server is only shown in debug builds.
        if (AppManager.isDebug()) {
            if (!TextUtils.isEmpty(value)) {
                ToastUtil.showToast(this, "验证码发送成功:==" + value, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void getWeiChatCaptchaError(String msg, int code) {
        // Cancelling the countdown and restoring the button lets the user retry at once after a
        // failed send.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCaptchaTv.setEnabled(true);
        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
        mCaptchaTv.setText("重发验证码");
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void bindSuccess() {
        //通知调用方登录成功
        OnLoginListener onLoginListener = MeetListenerManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            onLoginListener.loginSuccess(UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo()));
        }
        finish();
    }

    @Override
    public void showLoading() {
        // Guards against showing twice and against showing on a destroyed activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            if (!isDestroyed()) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            if (!isDestroyed()) {
                // The dialog is only hidden here; it is released by destroy in onDestroy.
                mLoadingDialog.hide();
            }
        }
    }

    @Override
    public void onError(String msg, int code) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_bind;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
