/*
 * Lets the user change their password from two text fields. Text watchers copy each field into
 * mOldPwd and mNewPwd, and every edit re-checks whether the save button is enabled. Tapping save
 * first rejects a new password equal to the old one with a toast. It then rejects a new password
 * that fails InputUtil.isPasswordLegal with a dialog, and otherwise hands both strings to the
 * presenter. The presenter reports back through showLoading, hideLoading, onSuccess and onError.
 * Focus listeners recolour each field's divider and show its clear icon, and the eye icon toggles
 * masking of the new-password field only.
 */
package com.garsavan.spap_meeting.ui.setting.password;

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

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.InputUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresenter>
        implements ChangePasswordContract.View {

    @BindView(R.id.old_pwd_et)
    public EditText mOldEt;
    @BindView(R.id.new_pwd_et)
    public EditText mNewEt;
    @BindView(R.id.pwd_iv)
    public ImageView mPwdIv;
    @BindView(R.id.divider_new)
    public View mDividerNew;
    @BindView(R.id.divider_old)
    public View mDividerOld;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.tips_tv)
    public TextView mTipsTv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.close_new_iv)
    public ImageView mCloseNewIv;
    @BindView(R.id.close_old_iv)
    public ImageView mCloseOldIv;

    /**
     * True means the new password is shown as plain text, so the first tap on the eye icon sets it
     * false and masks the field.
     */
    private boolean isSee = true;
    /**
     * Both strings stay null until their field first changes; TextUtils.isEmpty treats null as
     * empty, so the save button stays disabled until both fields have text.
     */
    public String mOldPwd;
    public String mNewPwd;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this, this);
    }

    /**
     * A touch outside the dialog does not close it, so it stays up until hideLoading runs.
     */
    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        mSubmitTv.setText("保存");
        mTitleTv.setText("修改密码");
        // Runs before any typing, so the save button starts disabled and dimmed.
        setLoginEnable();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // On focus the clear icon appears only if the field already has text, and the divider
        // switches to C17; losing focus hides the icon and restores the translucent colour.
        mNewEt.setOnFocusChangeListener((view, hasFocus) -> {
            mCloseNewIv.setVisibility(hasFocus && !TextUtils.isEmpty(mNewPwd) ? View.VISIBLE : View.GONE);
            mDividerNew.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
        });

        mOldEt.setOnFocusChangeListener((view, hasFocus) -> {
            mCloseOldIv.setVisibility(hasFocus && !TextUtils.isEmpty(mOldPwd) ? View.VISIBLE : View.GONE);
            mDividerOld.setBackgroundColor(getResources().getColor(hasFocus ? R.color.C17 : R.color.transparent_white_40));
        });

        // The equality check comes before the legality check, so old "abc123" and new "abc123"
        // only produce the toast and the presenter is never called.
        mSubmitTv.setOnClickListener(v -> {
            if (checkPwd()) {
                ToastUtil.showToast(this, "新密码不能与旧密码一致");
                return;
            }
            if (!InputUtil.isPasswordLegal(mNewPwd)) {
                DialogUtils.showDialog(this, "", getString(R.string.password_tips), "知道了");
                return;
            }
            mPresenter.updatePassword(mOldPwd, mNewPwd);
        });

        mNewEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for setText("") from the clear icons, so clearing resets mNewPwd to
                // "" and disables saving.
                mNewPwd = editable.toString();

                // While typing, the clear icon follows only whether the text is empty, not focus.
                mCloseNewIv.setVisibility(TextUtils.isEmpty(mNewPwd) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        mOldEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mOldPwd = editable.toString();
                mCloseOldIv.setVisibility(TextUtils.isEmpty(mOldPwd) ? View.GONE : View.VISIBLE);
                setLoginEnable();
            }
        });

        mPwdIv.setOnClickListener(view -> {
            isSee = !isSee;
            mPwdIv.setImageResource(isSee ? R.drawable.ic_pwd_open : R.drawable.ic_pwd_close);
            if (isSee) {
                // 密码可见；设置为 文本 类型
                mNewEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 密码不可见；设置为 密码 类型
                mNewEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation change.
            mNewEt.setSelection(mNewEt.getText().toString().length());
        });

        // Clearing goes through setText, so the text watcher updates mNewPwd and the save button
        // state.
        mCloseNewIv.setOnClickListener(v -> mNewEt.setText(""));

        mCloseOldIv.setOnClickListener(v -> mOldEt.setText(""));
    }

    /**
     * The enabled state and the text colour come from the same check: 80% white when both fields
     * have text, 50% otherwise.
     */
    private void setLoginEnable() {
        mSubmitTv.setEnabled(checkIsLoginEnable());
        mSubmitTv.setTextColor(getResources().getColor(checkIsLoginEnable() ? R.color.transparent_white_80 : R.color.transparent_white_50));
    }

    private boolean checkIsLoginEnable() {
        return !TextUtils.isEmpty(mNewPwd) &&
                !TextUtils.isEmpty(mOldPwd);
    }

    /**
     * True when both strings match exactly, case-sensitive, including when both are null.
     */
    private boolean checkPwd() {
        return TextUtils.equals(mNewPwd, mOldPwd);
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(this, "密码修改成功");
        finish();
    }

    @OnClick(R.id.close_new_iv)
    public void closeNew() {
        mNewEt.setText("");
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.forget_tv)
    public void forget() {
        Navigator.toAuthenticate(2);
    }

    /**
     * The base handling runs first, then the server's message is shown as a toast.
     */
    @Override
    public void onError(String errorMsg, int code) {
        super.onError(errorMsg, code);
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoading() {
        // The guards avoid showing the dialog twice or on a destroyed activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Only hides the dialog; the object is kept and released in onDestroy.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is released before the activity's own teardown runs.
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }
}
