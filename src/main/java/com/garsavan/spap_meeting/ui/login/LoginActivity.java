/*
 * Login screen that signs a user in either with a phone number plus SMS captcha or with WeChat
 * authorisation through ShareSDK. The actual requests are sent through LoginPresenter, and results
 * come back through the LoginContract.View callbacks. Text watchers keep mPhone, mCaptcha and the
 * agreement flag in step with the inputs. The captcha button runs a 60-second CountDownTimer,
 * which getCaptchaError and onDestroy cancel. initData clears stored login state when the code
 * extra marks an expired or invalid token, and successful logins notify the listener registered in
 * MeetListenerManager before screens are closed.
 */
package com.garsavan.spap_meeting.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnLoginListener;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.WeChatUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

import java.util.HashMap;

/**
 * 登录页面
 */
@Route(path = "/ui/login/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;
    @BindView(R.id.mobile_et)
    public EditText mMobileEt;
    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;
    @BindView(R.id.weichat_login)
    public TextView mWeiChatIv;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;
    @BindView(R.id.close_captcha_iv)
    public ImageView mCloseCaptchaIv;

    /**
     * Both start as "" rather than null, so the isEmpty and length checks work before the user has
     * typed anything.
     */
    private String mPhone = "";
    private String mCaptcha = "";
    /**
     * Mirrors the agreement checkbox; checkIsLogin refuses to log in while it is false.
     */
    private boolean isChecked = false;
    private CustomLoadingDialog mLoadingDialog;
    /**
     * Holds the latest countdown so getCaptchaError and onDestroy can cancel it; stays null until
     * the first captcha request.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Response state that caused this screen to open; initData compares it with the token-expired
     * and token-invalid states.
     */
    @Autowired
    public int code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

    }

    @Override
    protected LoginPresenter createPresenter() {
        // The activity is passed twice, once as the Context and once as the View that receives
        // results.
        return new LoginPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any showLoading call; until then showLoading and hideLoading do nothing
        // because the dialog is null.
        initLoadingView();
        mTitleTv.setText(getString(R.string.login));
        mSubmitTv.setText(getString(R.string.login));
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Cached on every edit so the click handlers read the current number without
                // querying the view.
                mPhone = s.toString();

                mCloseIv.setVisibility(TextUtils.isEmpty(mPhone) ? View.GONE : View.VISIBLE);

                // The button is only touched while it shows the idle "get captcha" or resend
                // label. During a countdown the label is HTML-styled text that matches neither
                // string, so typing cannot re-enable the button mid-countdown.
                if (mCaptchaTv.getText().equals(getString(R.string.get_captcha)) || mCaptchaTv.getText().equals("重发验证码")) {
                    // Only the length is checked here, and the full format check happens on click.
                    // For example, 10 characters keep the button disabled and 11 enable it.
                    if (mPhone.length() >= 11) {
                        mCaptchaTv.setEnabled(true);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.C1));
                    } else {
                        mCaptchaTv.setEnabled(false);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.C0));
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
            }
        });

        // The lambda parameter shadows the field, so this. is needed to store the value in the
        // field.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> this.isChecked = isChecked);

        mSubmitTv.setOnClickListener(v -> {
            checkIsLogin();
        });

        mCaptchaTv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showToast(this, "手机号不能为空");
                return;
            } else if (!RegexUtil.checkMobile(mPhone)) {
                ToastUtil.showToast(this, "请输入正确手机号");
                return;
            } else {
                // The captcha input is enabled only once a code has been requested.
                mCaptchaEt.setEnabled(true);
                // Disabled right away so a second tap cannot send another request before the timer
                // starts.
                mCaptchaTv.setEnabled(false);

                mPresenter.getCaptcha(mPhone);

                mCaptchaTv.setText(Html.fromHtml("<font color='#999999'>60秒后发送</font>"));
                // Runs 60000 ms with a tick every 1000 ms; each tick turns the remaining
                // milliseconds into whole seconds for the label.
                mCountDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Re-disabled on every tick so nothing can re-enable the button while the
                        // countdown is running.
                        mCaptchaTv.setEnabled(false);
                        // Integer division rounds down, so 59400 ms gives 59. Anything under 1000
                        // ms gives 0, and the resend text is shown instead of "0".
                        long m = millisUntilFinished / 1000;
                        if (m < 1) {
                            mCaptchaTv.setText("重发验证码");
                        } else {
                            mCaptchaTv.setText(Html.fromHtml("<font color='#999999'>" + m + "秒后发送</font>"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Re-enabled whatever the current phone length is; the click handler still
                        // validates the number.
                        mCaptchaTv.setEnabled(true);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.C1));
                        mCaptchaTv.setText("重发验证码");
                    }
                }.start();
            }
        });

        mWeiChatIv.setOnClickListener(v -> {
            // Disabled to block double taps; bindWeiChat, the ShareSDK error and cancel callbacks
            // and onError set it back to enabled.
            mWeiChatIv.setEnabled(false);
            bindWeiChat();
        });

        mCloseIv.setOnClickListener(v -> {
            mMobileEt.setText("");
        });

        mCloseCaptchaIv.setOnClickListener(v -> {
            mCaptchaEt.setText("");
        });
    }

    /**
     * The checks run in a fixed order: empty phone, empty captcha, agreement not accepted, then
     * phone format. Only the first failure is shown, and the request is sent only when all of them
     * pass.
     */
    private void checkIsLogin() {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showToast(this, "手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(mCaptcha)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        } else if (!isChecked) {
            ToastUtil.showToast(this, "请先阅读并同意用户协议");
            return;
        } else if (!RegexUtil.checkMobile(mPhone)) {
            ToastUtil.showToast(this, "请输入正确手机号");
            return;
        } else {
            mPresenter.login(mPhone, mCaptcha);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Reached when this screen was opened because of a token failure, so the local session is
        // discarded before the user logs in again.
        if (code == ResponseState.TokenExpire.state || code == ResponseState.TokenInvalid.state) {
            UserSP.getInstance().clear();
            Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
            // Dropping the cached WeChat authorisation makes the next WeChat login go through
            // authorisation again instead of reusing the old unionid.
            wechat.removeAccount(true);
            ToastUtil.showToast(this, "登录超时，请重新登录");
            // Closes every other activity so that no screen tied to the old session stays on the
            // back stack.
            ActivityManager.getInstance().finishActivityExcludeLogin();
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.agreement_tv)
    public void agreement() {
        // Opens the agreement page through ARouter, passing the URL and page title as string
        // extras.
        ARouter.getInstance().build("/ui/WebActivity")
                .withString("url", AppManager.getAgreementUrl())
                .withString("title", "用户服务协议")
                .navigation();
    }

    //========================== 绑定微信登录 ==========================

    public void bindWeiChat() {
        // Without the WeChat app installed, authorisation cannot start, so the user only gets a
        // toast.
        if (isWXAppInstalledAndSupported()) {
            showLoading();
            // The loading dialog now blocks the UI, so the button is re-enabled at once for later
            // attempts.
            mWeiChatIv.setEnabled(true);
            final Platform plat = ShareSDK.getPlatform (Wechat.NAME);
            plat.SSOSetting(false);  //设置false表示使用SSO授权方式
            // A cached authorisation is reused: the stored unionid goes straight to the presenter,
            // and the authorisation UI and listener are skipped.
            if (plat.isAuthValid()) { //已授权
                String unionId = plat.getDb().get("unionid");
                mPresenter.loginWeiChat(unionId);
                return;
            }

            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    String unionId = platform.getDb().get("unionid");
                    // The presenter call is posted with runOnUiThread, so it runs on the main
                    // thread whichever thread ShareSDK uses to deliver onComplete.
                    runOnUiThread(() -> mPresenter.loginWeiChat(unionId));
                    LogUtil.i("微信登录==onComplete");
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    hideLoading();
                    // The failed authorisation is removed so the next attempt starts from scratch
                    // rather than taking the cached-auth branch.
                    plat.removeAccount(true);
                    mWeiChatIv.setEnabled(true);
                    ToastUtil.showToast(LoginActivity.this, "微信登录失败:" + throwable.getMessage());
                    LogUtil.e("微信登录==onError" + throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    hideLoading();
                    plat.removeAccount(true);
                    mWeiChatIv.setEnabled(true);
                    ToastUtil.showToast(LoginActivity.this, "取消微信授权登录");
                    LogUtil.i("微信登录==onCancel");
                }
            });
            // ShareSDK is given this activity to launch authorisation from. showUser then asks for
            // the current user's info, which authorises when needed and reports through the
            // listener above.
            ShareSDK.setActivity(this);
            plat.showUser(null);
        } else {
            ToastUtil.showToast(this, "未安装微信");
            mWeiChatIv.setEnabled(true);
        }
    }

    /**
     * 判断是否安装了微信
     */
    private boolean isWXAppInstalledAndSupported() {
        return WeChatUtil.getInstance(this).getWeChatApi().isWXAppInstalled();
    }

    //============================== P层数据回调 ==============================

    @Override
    public void getCaptchaSuccess() {
        ToastUtil.showToast(this, "验证码发送成功");
    }

    @Override
    public void getCaptchaError(String message, int code) {
        // The timer is cancelled first; otherwise its next tick would overwrite the restored
        // resend label and disable the button again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCaptchaTv.setText("重发验证码");
        mCaptchaTv.setEnabled(true);
        mCaptchaTv.setTextColor(getResources().getColor(R.color.C1));
        ToastUtil.showToast(this, message);
    }

    @Override
    public void loginSuccess(UserViewModel userViewModel) {
        //登录成功回调
        OnLoginListener onLoginListener = MeetListenerManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            onLoginListener.loginSuccess(userViewModel);
        }

        // Phone login closes every activity except the main one, while WeChat login below only
        // finishes this screen.
        ActivityManager.getInstance().finishActivityExcludeMain();
    }

    @Override
    public void loginWeiChatSuccess(UserViewModel userViewModel) {
        //登录成功回调
        OnLoginListener onLoginListener = MeetListenerManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            onLoginListener.loginSuccess(userViewModel);
        }
        finish();
    }

    @Override
    public void loginWeiChatError(String message, int code) {
        // AccountNotExist means the WeChat unionid has no matching account. The WeChat-login flag
        // is stored, and the user is sent to the binding screen instead of seeing an error toast.
        if (code == ResponseState.AccountNotExist.state) {
            //设置是微信登录
            UserSP.getInstance().setIsWeChatLogin();
            //当微信登录的unionId在系统中找不到相对应的账号时，则跳转到绑定页面
            Navigator.to("/ui/login/bind/LoginBindActivity");
            finish();
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void showLoading() {
        // Skipped on a destroyed activity, and also when the dialog is missing or already showing,
        // so repeated calls are harmless.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            // hide keeps the dialog object for reuse; it is released only in onDestroy.
            mLoadingDialog.hide();
        }
    }

    @Override
    public void onError(String message, int code) {
        // Any presenter error re-enables the WeChat button so the user can try again.
        mWeiChatIv.setEnabled(true);
        ToastUtil.showToast(this, message);
        LogUtil.e("登录：获取验证码===>>code:" + code + ",message==" + message);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks and onFinish from touching views after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }

}
