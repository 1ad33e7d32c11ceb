/*
 * Lets the user choose a nickname of at most 20 characters after login and sends it through
 * SetNickNamePresenter. The text watcher copies the field into mNickName, cuts input past 20
 * characters, updates the counter and toggles the submit button. The submit click checks the
 * trimmed name with InputUtil before it calls the presenter. The presenter drives the loading
 * dialog through showLoading and hideLoading and reports back through onSuccess or onError, and a
 * true result opens the meeting main route.
 */
package com.garsavan.spap_meeting.ui.login.nickname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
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

public class SetNickNameActivity extends BaseActivity<SetNickNamePresenter> implements SetNickNameContract.View {

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;

    @BindView(R.id.nick_name_et)
    public EditText mNickNameEt;

    @BindView(R.id.count_tv)
    public TextView mCountTv;

    @BindView(R.id.tips_tv)
    public TextView mTipsTv;

    /**
     * Latest untrimmed field text, written only by the text watcher. It stays null until the first
     * edit, and submit trims it before validating.
     */
    private String mNickName;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    protected SetNickNamePresenter createPresenter() {
        return new SetNickNamePresenter(this, this);
    }

    /**
     * Built once in initView. Touches outside the dialog do not dismiss it, so it stays up until
     * hideLoading runs.
     */
    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

        mSubmitTv.setText(getString(R.string.complete));

        // The counter starts at 0 because the field begins empty, and the watcher updates it on
        // each edit.
        mCountTv.setText(getString(R.string.nickname_count, 0));

        mTipsTv.setText(getString(R.string.nickname_tips, "昵称"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mNickNameEt.addTextChangedListener(new TextWatcher() {
            // temp holds the sequence passed to beforeTextChanged, and it is the value read by the
            // length check below.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mNickNameEt.getSelectionStart();
                editEnd = mNickNameEt.getSelectionEnd();
                mNickName = mNickNameEt.getText().toString();
                //限制字数
                if (temp.length() > 20) {
                    // When the length passes 20, this removes the character before the cursor
                    // through the selection end. For example, typing a 21st character at the end
                    // gives delete(20, 21) and leaves 20 characters. setText then fires this
                    // watcher again, and the cursor is moved to the end.
                    mNickName = s.delete(editStart - 1, editEnd).toString();
                    mNickNameEt.setText(mNickName);
                    //设置光标
                    mNickNameEt.setSelection(mNickName.length());
                }
                // The button state and the counter follow mNickName after any cut, so both show
                // the text that was kept.
                setSubmitEnable();
                mCountTv.setText(getString(R.string.nickname_count, mNickName.length()));
            }
        });

        mSubmitTv.setOnClickListener( v -> {
            // Validation uses the trimmed name, so leading or trailing spaces are neither checked
            // nor passed to the presenter.
            if (InputUtil.isNickNameLegal(mNickName.trim())) {
                mPresenter.setNickName(mNickName.trim());
            }else {
                DialogUtils.showDialog(this , "" , getString(R.string.nickname_tips, "昵称") , "知道了");
            }
        });
    }

    private void setSubmitEnable() {
        // The enabled state, background and text colour all depend on whether mNickName is empty.
        // Whitespace-only text still enables the button and is then checked by InputUtil at
        // submit.
        mSubmitTv.setEnabled(!TextUtils.isEmpty(mNickName));
        mSubmitTv.setBackground(getResources().getDrawable(!TextUtils.isEmpty(mNickName) ? R.drawable.shape_button_100_bg : R.drawable.shape_button_50_bg));
        mSubmitTv.setTextColor(getResources().getColor(!TextUtils.isEmpty(mNickName) ? R.color.white : R.color.transparent_white_50));
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void onSuccess(Boolean isSuccess) {
        // A false result shows a toast and keeps the user on this screen. The loading dialog is
        // closed by the presenter's completion callback.
        if (isSuccess){
            Navigator.to("/meeting/main");
        } else {
            ToastUtil.showToast(this , "服务器异常,设置昵称失败");
        }
    }

    @Override
    public void onError(String errorMsg, int statusCode) {
        ToastUtil.showToast(this,errorMsg);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base Activity key
        // handling does not run here. The user leaves through the back icon.
        return false;
    }
}
