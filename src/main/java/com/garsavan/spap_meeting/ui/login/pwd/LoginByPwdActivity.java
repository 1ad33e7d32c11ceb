/*
 * Password login screen. It copies the mobile and password fields into mMobile and mPwd, enables
 * the login button only when both are non-empty, and lets the user clear either field or reveal
 * the password. Submit checks the mobile number with RegexUtil before it calls
 * LoginByPwdPresenter.login, and the presenter answers through the loading callbacks, onError and
 * loginSuccess. On success it notifies any registered OnLoginListener, closes every activity
 * except the main one, and opens either the nickname screen or the meeting main route. Other links
 * route to password recovery, captcha login and two web pages.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnLoginListener;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

public class LoginByPwdActivity extends BaseActivity<LoginByPwdPresenter> implements LoginByPwdContract.View {

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;

    @BindView(R.id.pwd_iv)
    public ImageView mPwdIv;

    @BindView(R.id.pwd_et)
    public EditText mPwdEt;

    @BindView(R.id.mobile_et)
    public EditText mMobileEt;

    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    @BindView(R.id.close_pwd_iv)
    public ImageView mClosePwdIv;

    @BindView(R.id.divider_mobile)
    public View mDividerMobile;

    @BindView(R.id.divider_pwd)
    public View mDividerPwd;

    private CustomLoadingDialog mLoadingDialog;

    /**
     * mMobile and mPwd are written by the text watchers and the clear buttons. They are read by
     * the focus handlers, the enable check and submit, and both are null before the first edit.
     */
    private String mMobile;

    private String mPwd;
    //是否显示密码 默认不显示
    private boolean isSee;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_by_pwd;
    }

    @Override
    protected LoginByPwdPresenter createPresenter() {
        return new LoginByPwdPresenter(this, this);
    }

    @Override
    protected void onMessageEvent(EventMsg event) {
        // Only the keyboard-closed event is handled. Dropping focus from both fields runs their
        // focus listeners, which restore hints and divider colours and hide the clear icons.
        if (event != null) {
            if (event.getFlag().equals("event_keyboard_close")) {
                //软键盘关闭
                mMobileEt.clearFocus();
                mPwdEt.clearFocus();
            }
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

        mSubmitTv.setText(getString(R.string.login));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // On focus the divider takes the highlight colour and the hint is blanked. The clear icon
        // shows only while the field is focused and holds text.
        mMobileEt.setOnFocusChangeListener( (v, hasFocus) -> {
            mDividerMobile.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
            mMobileEt.setHint(hasFocus ? "" : getString(R.string.edit_login_phone));
            mCloseIv.setVisibility(hasFocus && !TextUtils.isEmpty(mMobile) ? View.VISIBLE : View.GONE);
        });

        mPwdEt.setOnFocusChangeListener( (v, hasFocus) -> {
            mDividerPwd.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
            mPwdEt.setHint(hasFocus ? "" : getString(R.string.edit_login_pwd));
            mClosePwdIv.setVisibility(hasFocus && !TextUtils.isEmpty(mPwd) ? View.VISIBLE : View.GONE);
        });

        mMobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mMobile = s.toString();
                // The clear icon follows text presence on every edit, even while the field is
                // unfocused. The focus listener, by contrast, also requires focus.
                mCloseIv.setVisibility(TextUtils.isEmpty(mMobile) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        mPwdEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mPwd = s.toString();
                mClosePwdIv.setVisibility(TextUtils.isEmpty(mPwd) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        mPwdIv.setOnClickListener(v -> {
            // Each tap flips between plain and masked display. The cursor is then placed at the
            // end of the text so typing continues there.
            isSee = !isSee;
            mPwdIv.setImageResource(isSee ? R.drawable.ic_pwd_open : R.drawable.ic_pwd_close);
            if (isSee) {
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mPwdEt.setSelection(mPwdEt.getText().toString().length());
        });

        mCloseIv.setOnClickListener( v -> {
            // setText fires the text watcher, which also sets mMobile to empty, hides the icon and
            // disables login.
            mMobileEt.setText("");
            mMobile = "";
        });

        mClosePwdIv.setOnClickListener( v -> {
            mPwdEt.setText("");
            mPwd = "";
        });

        mSubmitTv.setOnClickListener( v -> {
            // Only the mobile format is checked here. The password only has to be non-empty, which
            // the button's enabled state already requires.
            if (!RegexUtil.checkMobile(mMobile)){
                ToastUtil.showToast(this , "请输入正确手机号");
                return;
            }

            mPresenter.login(mMobile, mPwd);
        });
    }

    private void setLoginEnable(){
        // checkIsLoginEnable is evaluated twice. Both calls read the same two fields, so the
        // enabled state and the colour agree.
        mSubmitTv.setEnabled(checkIsLoginEnable());
        mSubmitTv.setTextColor(getResources().getColor(checkIsLoginEnable() ? R.color.white : R.color.transparent_white_50));
    }

    private boolean checkIsLoginEnable() {
        return !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mPwd);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        // Back closes every activity except the main one, not only this screen.
        ActivityManager.getInstance().finishActivityExcludeMain();
    }

    @OnClick(R.id.forget_tv)
    public void forget() {
        Navigator.to("/ui/login/forget/ForgetPasswordActivity");
    }

    @OnClick(R.id.right_tv)
    public void captchaLogin() {
        Navigator.to("/ui/login/LoginByCaptchaActivity");
    }

    @OnClick(R.id.user_agreement_tv)
    public void agreement(){
        // Both web links open the same WebActivity route. They differ only in the url taken from
        // AppManager and in the title extra.
        ARouter.getInstance()
                .build("/ui/WebActivity")
                .withString("url", AppManager.getAgreementUrl())
                .withString("title", "用户服务协议")
                .navigation();
    }

    @OnClick(R.id.privacy_policy_tv)
    public void privacyPolicy(){
        ARouter.getInstance()
                .build("/ui/WebActivity")
                .withString("url", AppManager.getPrivacyUrl())
                .withString("title", "隐私政策")
                .navigation();
    }


    @Override
    public void showLoading() {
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
    public void onError(String errorMsg, int statusCode) {
        super.onError(errorMsg, statusCode);
        // The base onError runs first. An AccountNotExist status shows a fixed
        // wrong-account-or-password message instead of the server text, and any other status shows
        // errorMsg unchanged.
        if (statusCode == ResponseState.AccountNotExist.getCode()) {
            ToastUtil.showToast(this, "账号或密码错误，请重新输入");
        } else {
            ToastUtil.showToast(this, errorMsg);
        }
    }

    @Override
    public void loginSuccess(UserViewModel userViewModel) {
        // The registered listener, if any, learns of the login before the activities are closed
        // and the next route opens.
        OnLoginListener onLoginListener = MeetListenerManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            onLoginListener.loginSuccess(userViewModel);
        }

        // The login flow is cleared before navigating. Below, an isNickName value of 2 sends the
        // user to set a nickname, and any other value goes to the meeting main route.
        ActivityManager.getInstance().finishActivityExcludeMain();
        //判断是否为空昵称
        if (userViewModel.isNickName == 2) {
            //空昵称
            Navigator.to("/ui/login/nickname/SetNickNameActivity");
        } else {
            //跳转会议首页
            Navigator.to("/meeting/main");
        }

    }
}
