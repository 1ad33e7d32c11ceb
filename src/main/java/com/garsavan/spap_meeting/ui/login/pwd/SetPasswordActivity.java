/*
 * Screen where the user enters a password, in two modes chosen by the mobile route parameter. With
 * mobile empty, it sets a password and moves on to the nickname screen; with mobile present, it
 * resets a forgotten password for that number. Typing updates mPassword and the submit button,
 * submit checks the password with InputUtil and calls the matching presenter method, and the
 * presenter answers through onSuccess, onError and the loading callbacks. A layout listener on the
 * scroll view slides the form up when the soft keyboard opens and back down when it closes.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.login.forget.ForgetPasswordActivity;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.InputUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

@Route(path = "/ui/login/pwd/SetPasswordActivity")
public class SetPasswordActivity extends BaseActivity<SetPasswordPresenter> implements SetPasswordContract.View {

    /**
     * Null or empty selects first-time setup; a non-empty value selects reset mode, which shows
     * the back button, changes the title, hint and button text, and lets the back key finish the
     * screen.
     */
    @Autowired
    public String mobile;

    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.tips_tv)
    public TextView mTipsTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.pwd_et)
    public EditText mPwdEt;
    @BindView(R.id.pwd_iv)
    public ImageView mPwdIv;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;
    @BindView(R.id.back_iv)
    public ImageView mBackIv;
    @BindView(R.id.divider)
    public View mDivider;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    private CustomLoadingDialog mLoadingDialog;

    private String mPassword;
    /**
     * True means the password is shown as plain text; each tap on the eye icon flips it.
     */
    private boolean isSee = true;
    private int screenHeight = 0;//屏幕高度
    /**
     * Threshold in pixels that a change in the scroll view's bottom must exceed to count as the
     * keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度
    @Override
    protected SetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_password;
    }


    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
         screenHeight = dm.heightPixels;
        // On a 1920-pixel-high screen this gives 640, so any shift of 640 pixels or less is
        // ignored.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        if(TextUtils.isEmpty(mobile)){
            mSubmitTv.setText(getString(R.string.next));
        }else{
            mBackIv.setVisibility(View.VISIBLE);
            mSubmitTv.setText(getString(R.string.confirm));
            mTitleTv.setText(getString(R.string.set_new_password));
            mPwdEt.setHint(getString(R.string.edit_login_new_pwd));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        super.initListener();
        mPwdIv.setOnClickListener(v -> {
            isSee = !isSee;
            mPwdIv.setImageResource(isSee ? R.drawable.ic_pwd_open : R.drawable.ic_pwd_close);
            if (isSee) {
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            mPwdEt.setSelection(mPwdEt.getText().toString().length());
        });
        mPwdEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
                // The clear icon shows only while there is text, and every change restyles the
                // submit button through setSubmitEnable.
                mCloseIv.setVisibility(TextUtils.isEmpty(mPassword) ? View.GONE : View.VISIBLE);
                setSubmitEnable();
            }
        });

        mPwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            mDivider.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
        });

        mSubmitTv.setOnClickListener(v -> {
            if (InputUtil.isPasswordLegal(mPassword)) {
               // In first-time setup only the password is sent; in reset mode the mobile number is
               // sent with it.
               if(TextUtils.isEmpty(mobile)){
                   mPresenter.setPassword(mPassword);
               }else{
                   mPresenter.forgetPassword(mobile,mPassword);
               }
            } else {
                // A password that fails the check is not sent; a dialog shows the password rules
                // instead.
                DialogUtils.showDialog(this, "", getString(R.string.password_tips), "知道了");
            }
        });
        mCloseIv.setOnClickListener(v -> mPwdEt.setText(""));

        //解决和滚动冲突
        mScrollView.setOnTouchListener((view, motionEvent) -> {
            // Returning true consumes every touch on the scroll view, so its own touch handling
            // never runs and the user cannot drag it. The form moves only through the animations
            // below.
            return true;
        });

        mScrollView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                Log.e("SetPasswordActivity", "up------>" + (oldBottom - bottom));
                int dist = mContent.getBottom() - bottom;
                if (dist > 0) {
                    ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(mContent, "translationY", 0.0f, -dist);
                    mAnimatorTranslateY.setDuration(300);
                    mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                    mAnimatorTranslateY.start();
                }
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

                Log.e("SetPasswordActivity", "down------>" + (bottom - oldBottom));
                if ((mContent.getBottom() - oldBottom) > 0) {
                    ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(mContent, "translationY", mContent.getTranslationY(), 0);
                    mAnimatorTranslateY.setDuration(300);
                    mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                    mAnimatorTranslateY.start();
                }
            }
        });
    }

    /**
     * The button is enabled, with the 100 background and white text, exactly when mPassword is
     * non-empty. Otherwise it is disabled with the 50 background and half-transparent text.
     */
    private void setSubmitEnable() {
        mSubmitTv.setEnabled(!TextUtils.isEmpty(mPassword));
        mSubmitTv.setBackground(getResources().getDrawable(!TextUtils.isEmpty(mPassword) ? R.drawable.shape_button_100_bg : R.drawable.shape_button_50_bg));
        mSubmitTv.setTextColor(getResources().getColor(!TextUtils.isEmpty(mPassword) ? R.color.white : R.color.transparent_white_50));
    }
    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }
    @Override
    public void onSuccess(Boolean isSuccess) {
        // A false result only shows a server-error toast. In reset mode with no stored token, the
        // user is sent to password login, and both ForgetPasswordActivity and this screen are
        // finished. With a token, the call goes to finishActivityExcludeMain.
        if (isSuccess) {
            if (TextUtils.isEmpty(mobile)) {//设置密码进入
                Navigator.to("/ui/login/nickname/SetNickNameActivity");
            } else{//忘记密码
                ToastUtil.showToast(this, "密码修改成功");
                if (TextUtils.isEmpty(UserSP.getInstance().getToken())) {
                    Navigator.to("/ui/login/pwd/LoginByPwdActivity");
                    ActivityManager.getInstance().finishActivity(ForgetPasswordActivity.class);
                    finish();
                }else{
                    ActivityManager.getInstance().finishActivityExcludeMain();
                }
            }
        } else {
            ToastUtil.showToast(this, "服务器异常，设置密码失败");
        }
    }

    @Override
    public void onError(String message, int errorCode) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showLoading() {
        // The isDestroyed check keeps the dialog from being shown or hidden on a destroyed
        // activity, whose window can no longer host it.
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
    public void onBackPressed() {
        // super is not called, so in first-time setup the back key does nothing and only reset
        // mode can leave this way.
        if(!TextUtils.isEmpty(mobile)) {
            finish();
        }

    }
}
