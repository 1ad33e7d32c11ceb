/*
 * Lets the user edit the company name in the stored profile and submit it. initData seeds the
 * field and mOldCompany from UserSP. The TextWatcher keeps mContent in step with the field, shows
 * the clear icon, and enables the confirm button only when the text differs from mOldCompany. It
 * also cuts input past 30 characters and updates the counter. submit checks the trimmed text
 * against an allowed-character pattern and either calls CompanyPresenter.updateCompany or shows a
 * tips dialog; the presenter then drives the loading, success and error callbacks.
 */
package com.garsavan.spap_meeting.ui.mine.company;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;

/**
 * 公司
 */

public class CompanyActivity extends BaseActivity<CompanyPresenter> implements CompanyContract.View {

    @BindView(R.id.content_et)
    public EditText mContentEt;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.count_tv)
    public TextView mCountTv;
    @BindView(R.id.right_tv)
    public TextView mSubmitTv;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    private CustomLoadingDialog mLoadingDialog;
    /**
     * Mirrors the field text, set by the watcher; submit reads this, not the EditText.
     */
    private String mContent = "";
    /**
     * Company name as loaded from UserSP; it stays empty when none is stored, so any non-empty
     * input enables confirm.
     */
    private String mOldCompany = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company;
    }

    @Override
    protected CompanyPresenter createPresenter() {
        return new CompanyPresenter(this, this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        mTitleTv.setText("公司");
        mCountTv.setText(getString(R.string.company_count, 0));
        mSubmitTv.setText("确认");
        // Confirm starts grey because nothing differs from the stored name yet.
        mSubmitTv.setTextColor(getResources().getColor(R.color.C3));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContentEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text as it was before the edit, checked against the 30-character limit in
                // afterTextChanged.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mContent = mContentEt.getText().toString();
                editStart = mContentEt.getSelectionStart();
                editEnd = mContentEt.getSelectionEnd();
                mCloseIv.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
                // Typing the stored name back disables confirm again, so an unchanged name cannot
                // be resubmitted.
                mSubmitTv.setEnabled(!TextUtils.equals(mContent, mOldCompany));
                mSubmitTv.setTextColor(getResources().getColor(mSubmitTv.isEnabled() ? R.color.white : R.color.C3));

                // When over the limit, s.delete removes from one before the selection start to the
                // selection end. For example, a caret at 31 with no selection deletes index 30.
                // The field is then reset with the caret at the end.
                if (temp.length() > 30) {
                    mContent = s.delete(editStart - 1, editEnd).toString();
                    // setText fires this watcher again, so that pass recomputes mContent, the
                    // button state and the counter from the cut text.
                    mContentEt.setText(mContent);
                    mContentEt.setSelection(mContent.length());
                }
                mCountTv.setText(getString(R.string.company_count, mContent.length()));
            }
        });

        mSubmitTv.setOnClickListener(v -> submit());
        // Clearing the field runs the watcher, which hides this icon and refreshes the counter.
        mCloseIv.setOnClickListener(v -> mContentEt.setText(""));
    }

    @Override
    protected void initData() {
        super.initData();
        UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
        if (userInfoData != null && !TextUtils.isEmpty(userInfoData.company)) {
            // mOldCompany is set before setText, so if the watcher is attached it compares against
            // the stored name and leaves confirm disabled.
            mOldCompany = userInfoData.company;
            mContentEt.setText(userInfoData.company);
        }
        mSubmitTv.setTextColor(getResources().getColor(R.color.C3));
    }

    /**
     * 提交数据
     */
    public void submit() {
        if (mContent.trim().matches("^([\u4e00-\u9fa5\\w\\s\\_-]*)$")) {
            mPresenter.updateCompany(mContent.trim());
        } else {
            DialogUtils.showDialog(CompanyActivity.this, "", getString(R.string.company_tips), "知道了");
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(this, "保存成功");
        finish();
    }

    @Override
    public void showLoading() {
        // Shows the dialog only if it exists, is not already up and the activity is not destroyed,
        // so repeated calls do nothing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            // hide keeps the dialog object, so the same instance can be shown again on the next
            // submit.
            mLoadingDialog.hide();
        }
    }

    @Override
    public void onError(String message, int code) {
        super.onError(message, code);
        ToastUtil.showToast(this, message);
    }
}
