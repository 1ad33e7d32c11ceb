/*
 * Phone-number login screen with two modes, a one-time SMS code and a password, plus WeChat
 * sign-in through ShareSDK. Text watchers mirror each field into mMobile, mCaptcha and mPwd. After
 * every edit, setLoginEnable recomputes the submit button from those values and mLoginStatus.
 * Submit hands the values to the presenter, which answers through the contract callbacks such as
 * loginSuccess, loginByPwdFailed and getCaptchaError. Requesting a code starts a 60-second
 * CountDownTimer that locks the code button, and getCaptchaError or onDestroy cancels it. initData
 * inspects the routed code argument and clears the stored session when it signals an expired or
 * invalid token.
 */
package com.garsavan.spap_meeting.ui.login.captcha;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.utils.AndroidBug5497Workaround;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnLoginListener;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.WeChatUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

import java.util.HashMap;

public class LoginByCaptchaActivity extends BaseActivity<LoginByCaptchaPresenter> implements LoginByCaptchaContract
        .View {

    /**
     * Filled from the "code" intent extra by the ARouter injector. initData compares it with the
     * token-expired and token-invalid response states.
     */
    @Autowired(name = "code")
    public int code;

    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    @BindView(R.id.divider_mobile)
    public View mDividerMobile;

    @BindView(R.id.divider_code)
    public View mDividerCode;

    @BindView(R.id.mobile_et)
    public EditText mMobileEt;

    @BindView(R.id.captcha_et)
    public EditText mCaptchaEt;

    @BindView(R.id.close_captcha_iv)
    public ImageView mCloseCaptchaIv;

    @BindView(R.id.captcha_tv)
    public TextView mCaptchaTv;

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;

    @BindView(R.id.weichat_login)
    public ImageView mWeiChatIv;

    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;

    @BindView(R.id.pwd_et)
    public EditText mPwdEt;

    @BindView(R.id.pwd_iv)
    public ImageView mPwdIv;

    @BindView(R.id.close_pwd_iv)
    public ImageView mClosePwdIv;

    @BindView(R.id.right_tv)
    public TextView mRightTv;

    @BindView(R.id.pwd_tips_tv)
    public TextView mPwdTipsTv;

    @BindView(R.id.forget_tv)
    public TextView mForgetTv;

    @BindView(R.id.service_ll)
    public LinearLayout service_ll;

    @BindView(R.id.captcha_ll)
    public LinearLayout captcha_ll;

    @BindView(R.id.pwd_rl)
    public RelativeLayout pwd_rl;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.content)
    LinearLayout mContent;

    private CustomLoadingDialog mLoadingDialog;

    private CountDownTimer mCountDownTimer;

    /**
     * Values held by mLoginStatus. changeLogin toggles between them, and the submit handler and
     * checkIsLoginEnable branch on them.
     */
    private static final int CAPTCHA = 1;
    private static final int PASSWORD = 2;

    private int screenHeight = 0;//定义屏幕高度
    /**
     * A layout height change larger than this many pixels counts as the soft keyboard opening or
     * closing. For example, a 2400-pixel-high screen gives a threshold of 800.
     */
    private int keyHeight = 0;//控制布局滑动的阈值

    // 手机号
    private String mMobile = "";
    // 验证码
    private String mCaptcha = "";
    /**
     * 1:验证码登录
     * 2:密码登录
     */
    private int mLoginStatus = CAPTCHA;
    // 密码
    private String mPwd;
    // 是否点击显示密码
    private boolean isSee;
    // 是否发送验证码
    private boolean isSendCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_by_captcha;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
    }

    @Override
    protected LoginByCaptchaPresenter createPresenter() {
        return new LoginByCaptchaPresenter(this, this);
    }

    /**
     * The dialog is built once here and reused by showLoading and hideLoading. Outside touches do
     * not dismiss it.
     */
    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before anything calls showLoading. Until then mLoadingDialog is null and the
        // loading calls do nothing.
        initLoadingView();

        //解决Activity压缩问题：关键代码
        AndroidBug5497Workaround.assistActivity(this);

        //初始化
        screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3

        mSubmitTv.setText(getString(R.string.login));
    }

    @Override
    protected void initListener() {
        super.initListener();

        // On focus the divider is highlighted and the hint is cleared. The clear icon shows only
        // while the field is focused and non-empty, so leaving the field hides it.
        mMobileEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDividerMobile.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color
                    .transparent_white_40));
            mMobileEt.setHint(hasFocus ? "" : getString(R.string.edit_login_phone));
            mCloseIv.setVisibility(!hasFocus || TextUtils.isEmpty(mMobile) ? View.GONE : View.VISIBLE);
        });
        mCaptchaEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDividerCode.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
            mCaptchaEt.setHint(hasFocus ? "" : getString(R.string.edit_login_captcha));
            mCloseCaptchaIv.setVisibility(!hasFocus || TextUtils.isEmpty(mCaptcha) ? View.GONE : View.VISIBLE);
        });

        mPwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDividerCode.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
            mPwdEt.setHint(hasFocus ? "" : getString(R.string.edit_login_pwd));
            mClosePwdIv.setVisibility(!hasFocus || TextUtils.isEmpty(mPwd) ? View.GONE : View.VISIBLE);
        });

        // Each edit copies the text into mMobile. The click handlers and focus listeners read that
        // copy rather than the EditText.
        mMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mMobile = editable.toString();
                mCloseIv.setVisibility(TextUtils.isEmpty(mMobile) ? View.GONE : View.VISIBLE);
                //如果点击发送验证码成功后，按钮显示倒计时，就不做验证码按钮置灰和可点击状态判断了
                if (mCaptchaTv.getText().equals(getString(R.string.get_captcha)) || mCaptchaTv.getText().equals("重新发送")) {
                    if (mMobile.length() >= 11) {
                        mCaptchaTv.setEnabled(true);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mCaptchaTv.setEnabled(false);
                        mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                    }
                }
               // Runs after every edit, so the submit button always reflects the current mobile
               // and code or password values.
               setLoginEnable();
            }
        });
        mCaptchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mCaptcha = editable.toString();
                mCloseCaptchaIv.setVisibility(TextUtils.isEmpty(mCaptcha) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });
        mPwdEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mPwd = editable.toString();
                mClosePwdIv.setVisibility(TextUtils.isEmpty(mPwd) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        //勾选状态变化时刷新登录按钮状态
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setLoginEnable();
        });

        //切换密码明文/密文显示
        mPwdIv.setOnClickListener(v -> {
            // Flips between plain and masked display, and the eye icon tracks the same flag.
            isSee = !isSee;
            mPwdIv.setImageResource(isSee ? R.drawable.ic_pwd_open : R.drawable.ic_pwd_close);
            if (isSee) {
                //显示密码
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            mPwdEt.setSelection(mPwdEt.getText().toString().length());
        });

        // Clearing a field fires its text watcher, which updates the mirrored value, hides the
        // clear icon and refreshes the submit button.
        mCloseIv.setOnClickListener(v -> mMobileEt.setText(""));
        mClosePwdIv.setOnClickListener(v -> mPwdEt.setText(""));
        mCloseCaptchaIv.setOnClickListener(v -> mCaptchaEt.setText(""));

        mRightTv.setOnClickListener(v -> {
            changeLogin();
        });

        //登录点击事件
        mSubmitTv.setOnClickListener(v -> {
            // In code mode the terms checkbox must be ticked before the number is even validated.
            // Password mode does not look at the checkbox, which changeLogin hides. A malformed
            // number in password mode gets the same toast as a wrong password.
            if (mLoginStatus == CAPTCHA) {
                //验证码登录
                if (mCheckBox.isChecked()){
                    if (RegexUtil.checkMobile(mMobile)) {
                        mPresenter.loginByCode(mMobile, mCaptcha);
                    } else {
                        ToastUtil.showToast(LoginByCaptchaActivity.this, "请输入正确手机号");
                    }
                }else {
                    ToastUtil.showToast(LoginByCaptchaActivity.this, "请先阅读并同意《用户协议》&《隐私政策》");
                }
            } else if (mLoginStatus == PASSWORD) {
                //密码登录
                if (RegexUtil.checkMobile(mMobile)) {
                    mPresenter.loginByPwd(mMobile, mPwd);
                } else {
                    ToastUtil.showToast(LoginByCaptchaActivity.this, "手机号或密码错误，可以尝试用验证码登录");
                }
            }
        });

        mCaptchaTv.setOnClickListener(v -> {
            // checkMobile shows its own toast for an empty or malformed number.
            if (!checkMobile()) {
                return;
            }

            isSendCode = true;
            mCaptchaEt.setEnabled(true);
            // The button is disabled before the request is sent, so a second tap cannot request
            // another code while this countdown runs.
            mCaptchaTv.setEnabled(false);
            mPresenter.getCaptcha(mMobile);

            mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
            mCaptchaTv.setText(getString(R.string.captcha_timer, 60));
            // The timer runs 60,000 ms with 1,000 ms ticks, so 42,300 ms left shows 42 seconds. A
            // tick under one second shows the resend label, and onFinish then re-enables the
            // button. The timer is kept in mCountDownTimer so getCaptchaError and onDestroy can
            // cancel it.
            mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCaptchaTv.setEnabled(false);
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.C3));
                    long second = millisUntilFinished / 1000;
                    if (second < 1) {
                        mCaptchaTv.setText("重新发送");
                    } else {
                        mCaptchaTv.setText(getString(R.string.captcha_timer, second));
                    }
                }

                @Override
                public void onFinish() {
                    mCaptchaTv.setEnabled(true);
                    mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
                    mCaptchaTv.setText("重新发送");
                }
            }.start();
        });

        // The icon is disabled on tap. bindWeiChat, the authorization error and cancel callbacks,
        // and onError turn it back on.
        mWeiChatIv.setOnClickListener(v -> {
            mWeiChatIv.setEnabled(false);
            bindWeiChat();
        });

        //禁止滑动
        mScrollView.setOnTouchListener((view, motionEvent) -> true);
        //监听键盘，调整布局
        mScrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A bottom that shrinks by more than keyHeight means the keyboard opened. The content
            // slides up by how far its bottom now extends past the new view bottom. For example,
            // with keyHeight 800, a bottom moving from 2400 to 1400 and mContent ending at 1600,
            // dist is 200 and the content moves to -200. A zero bottom, as on the first layout, is
            // ignored.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                Log.e("zhangsan", "up------>" + (oldBottom - bottom));
                int dist = mContent.getBottom() - bottom;
                if (dist > 0) {
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", 0.0f, -dist);
                    mAnimator.setDuration(300);
                    mAnimator.setInterpolator(new LinearInterpolator());
                    mAnimator.start();
                }
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                Log.e("zhangsan", "down------>" + (bottom - oldBottom));
                int dist = mContent.getBottom() - oldBottom;
                if (dist > 0) {
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", mContent.getTranslationY(), 0);
                    mAnimator.setDuration(300);
                    mAnimator.setInterpolator(new LinearInterpolator());
                    mAnimator.start();
                }
            }
        });
    }

    /**
     * 设置登录按钮是否可以点击
     */
    private void setLoginEnable() {
        mSubmitTv.setEnabled(checkIsLoginEnable());
        mSubmitTv.setTextColor(getResources().getColor(checkIsLoginEnable() ? R.color.white : R.color.transparent_white_50));
    }

    /**
     * 判断登录按钮是否可以点击
     */
    private boolean checkIsLoginEnable() {
        // Only emptiness is checked here; the number's format is validated on submit. The checkbox
        // does not affect the result.
        return !TextUtils.isEmpty(mMobile) && (mLoginStatus == CAPTCHA ? !TextUtils.isEmpty(mCaptcha) : !TextUtils
                .isEmpty(mPwd));
    }

    /**
     * 判断手机号
     */
    private boolean checkMobile() {
        // Empty and malformed numbers get different toasts. The method returns true only when
        // RegexUtil accepts the number.
        if (TextUtils.isEmpty(mMobile)) {
            ToastUtil.showToast(this, "手机号不能为空");
            return false;
        }
        if (!RegexUtil.checkMobile(mMobile)) {
            ToastUtil.showToast(this, "请输入正确手机号");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        // A token-expired or token-invalid code means the screen was opened after the session
        // ended. The handler clears the stored user data, destroys the conference, logs out,
        // finishes the conference activity and removes the WeChat authorization. It then finishes
        // every activity except login. Any other value leaves the state untouched.
        if (code == ResponseState.TokenExpire.state || code == ResponseState.TokenInvalid.state) {
            UserSP.getInstance().clear();
            ComponentUtils.destroyConference(this);
            ComponentUtils.logout();
            ComponentUtils.finishConferenceActivity();
            Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
            weChat.removeAccount(true);
            ToastUtil.showToast(this, "登录失效，请重新登录");
            ActivityManager.getInstance().finishActivityExcludeLogin();
        }
    }

    @OnClick(R.id.close_iv)
    public void back() {
        // Closing the screen goes through ActivityManager, which keeps only the main activity.
        ActivityManager.getInstance().finishActivityExcludeMain();
    }

    @OnClick(R.id.forget_tv)
    public void forget() {
        Navigator.to("/ui/login/forget/ForgetPasswordActivity");
    }

    @OnClick(R.id.service_ll)
    public void agreement() {
        // Opens the web screen route with the agreement URL and title as extras. privacyPolicy
        // does the same with the privacy URL.
        ARouter.getInstance().build("/ui/WebActivity")
                .withString("url", AppManager.getAgreementUrl())
                .withString("title", "用户服务协议")
                .navigation();
    }

    @OnClick(R.id.privacy_policy)
    public void privacyPolicy() {
        ARouter.getInstance().build("/ui/WebActivity")
                .withString("url", AppManager.getPrivacyUrl())
                .withString("title", "隐私政策")
                .navigation();
    }

    /**
     * If authorization is already valid, the stored unionid goes straight to the presenter.
     * Otherwise a listener is registered and showUser starts authorization, and onComplete
     * forwards the unionid. On error or cancel the account is removed so the next tap starts a
     * fresh authorization.
     */
    public void bindWeiChat() {
        if (isWXAppInstalledAndSupported()) {
            showLoading();
            mWeiChatIv.setEnabled(true);
            final Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            plat.SSOSetting(false);//设置false，表示使用SSO授权方式

            if (plat.isAuthValid()) {
                String unionId = plat.getDb().get("unionid");
                mPresenter.loginWeiChat(unionId);
            } else {
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        String unionId = platform.getDb().get("unionid");
                        // The presenter call is posted to the UI thread rather than made from the
                        // callback directly.
                        runOnUiThread(() -> {
                            mPresenter.loginWeiChat(unionId);
                        });
                        LogUtil.i("微信登录==onComplete");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        hideLoading();
                        plat.removeAccount(true);
                        mWeiChatIv.setEnabled(true);
                        ToastUtil.showToast(LoginByCaptchaActivity.this, "微信登录失败:" + throwable.getMessage());
                        LogUtil.e("微信登录==onError" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        hideLoading();
                        plat.removeAccount(true);
                        mWeiChatIv.setEnabled(true);
                        ToastUtil.showToast(LoginByCaptchaActivity.this, "取消微信授权登录");
                        LogUtil.i("微信登录==onCancel");
                    }
                });
                ShareSDK.setActivity(this);
                plat.showUser(null);
            }
        } else {
            ToastUtil.showToast(LoginByCaptchaActivity.this, "未安装微信");
            mWeiChatIv.setEnabled(true);
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWXAppInstalledAndSupported() {
        return WeChatUtil.getInstance(this).getWeChatApi().isWXAppInstalled();
    }

    /**
     * 切换登录
     */
    private void changeLogin() {
        // Both secret fields are cleared before the mode flips. Their watchers then see empty
        // values, which leaves submit disabled in either mode.
        mCaptchaEt.setText("");
        mPwdEt.setText("");
        if (mLoginStatus == CAPTCHA) {
            //验证码登录-》点击密码登录
            mLoginStatus = PASSWORD;

            // The password starts masked each time password mode is entered, matching the
            // closed-eye icon set below.
            isSee = false;
            mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

            mPwdIv.setImageResource(R.drawable.ic_pwd_close);
            mCloseCaptchaIv.setVisibility(View.GONE);
            mPwdTipsTv.setVisibility(View.VISIBLE);
            mForgetTv.setVisibility(View.VISIBLE);

            mCaptchaTv.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);

            mRightTv.setText("短信登录");
            pwd_rl.setVisibility(View.VISIBLE);
            captcha_ll.setVisibility(View.GONE);
        } else if (mLoginStatus == PASSWORD) {
            //密码登录-》点击验证码登录
            mLoginStatus = CAPTCHA;
            mCloseCaptchaIv.setVisibility(View.GONE);
            mPwdTipsTv.setVisibility(View.GONE);
            mForgetTv.setVisibility(View.GONE);

            mCaptchaTv.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            mRightTv.setText("密码登录");
            pwd_rl.setVisibility(View.GONE);
            captcha_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMessageEvent(EventMsg message) {

    }

    @Override
    public void getCaptchaSuccess(String code) {
        // The code is shown in a long toast only in debug builds, and only when the server
        // returned one.
        if (AppManager.isDebug() && !TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "验证码发送成功:==" + code, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getCaptchaError(String message, int code) {
        // Stops the countdown and restores the button to its enabled resend state, so the user can
        // retry at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCaptchaTv.setText("重新发送");
        mCaptchaTv.setEnabled(true);
        mCaptchaTv.setTextColor(getResources().getColor(R.color.white));
        DialogUtils.showDialog(this, "", message, "确定");
    }

    @Override
    public void loginSuccess(UserViewModel user) {
        // An isPwd of 2 routes to setting a password first; otherwise an isNickName of 2 routes to
        // setting a nickname. Only when neither applies does it open the main route and close the
        // other activities.
        if (user.isPwd == 2) {
            Navigator.to("/ui/login/pwd/SetPasswordActivity");
        } else if (user.isNickName == 2) {
            Navigator.to("/ui/login/nickname/SetNickNameActivity");
        } else {
            Navigator.to("/meeting/main");
            ActivityManager.getInstance().finishActivityExcludeMain();
        }
    }

    @Override
    public void loginByPwdFailed(int code) {
        // LoginForbid shows that state's own message. Every other code gets the generic
        // wrong-credentials toast.
        if (code == ResponseState.LoginForbid.state) {
            ToastUtil.showToast(LoginByCaptchaActivity.this, ResponseState.LoginForbid.message);
        } else {
            ToastUtil.showToast(LoginByCaptchaActivity.this, "手机号或密码错误，可以尝试用验证码登录");
        }
    }

    @Override
    public void loginWeiChatSuccess(UserViewModel user) {
        // The user is passed to the registered OnLoginListener, if any, instead of navigating
        // here. The screen finishes either way.
        OnLoginListener onLoginListener = MeetListenerManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            onLoginListener.loginSuccess(user);
        }
        finish();
    }

    @Override
    public void loginWeiChatError(String message, int code) {
        // AccountNotExist records the WeChat login in UserSP and hands off to the bind screen.
        // Other codes only show the message.
        if (code == ResponseState.AccountNotExist.state) {
            UserSP.getInstance().setIsWeChatLogin();//账号不存在时记录微信登录状态，跳转绑定
            Navigator.to("/ui/login/bind/LoginBindActivity");
            finish();
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void showLoading() {
        // Shows the dialog only if it exists, is not already showing, and the activity is not
        // destroyed. A dialog cannot be shown on a destroyed activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            // hide keeps the dialog instance for reuse by the next showLoading.
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String msg, int code) {
        // Any presenter error re-enables the WeChat icon, which a tap had disabled, and shows the
        // message.
        mWeiChatIv.setEnabled(true);
        ToastUtil.showToast(this, msg);
    }
}
