/*
 * Screen that edits either the user's own nickname or a contact's remark, chosen by the injected
 * type field. A text watcher keeps the character counter, the clear button and the submit button
 * in step with the field, and it caps input at twenty characters. Submit checks the trimmed text
 * and hands it to the presenter. The presenter reports back through onNicknameSuccess,
 * onRemarkSuccess or onError. On error, a cancelled contact account is deleted locally, and this
 * screen closes together with the contact detail screen.
 */
package com.garsavan.spap_meeting.ui.mine.nickname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.subscriber.OnNoneSubscriber;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.InputUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends BaseActivity<UpdateNickNamePresenter> implements UpdateNickNameContract.View {

    /**
     * Values for type; any other value leaves the title and hint unset and makes submit do
     * nothing.
     */
    private static final int NICKNAME = 1;
    private static final int REMARK = 2;

    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.right_tv)
    public TextView mSubmitTv;
    @BindView(R.id.content_et)
    public EditText mContentEt;
    @BindView(R.id.count_tv)
    public TextView mCountTv;
    @BindView(R.id.tips_tv)
    public TextView mTipsTv;
    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    /**
     * Starting text; in nickname mode initData replaces it with the stored user nickname when one
     * is set.
     */
    public String oldNickName;
    public int type;
    public long cid;

    private CustomLoadingDialog mLoadingDialog;
    /**
     * Latest field text, set by the watcher and read, trimmed, by submit and onRemarkSuccess.
     */
    private String mContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_nick_name;
    }

    @Override
    protected UpdateNickNamePresenter createPresenter() {
        return new UpdateNickNamePresenter(this, this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();

        initLoadingView();

        mSubmitTv.setText("确认");
        // Starts disabled; the watcher decides again once initData puts the old text in the field.
        mSubmitTv.setEnabled(false);
        mSubmitTv.setTextColor(getResources().getColor(R.color.C3));
        if (type == NICKNAME) {
            mTitleTv.setText("修改昵称");
            mContentEt.setHint("请输入昵称");
        } else if (type == REMARK) {
            mTitleTv.setText("修改备注");
            mContentEt.setHint("请输入备注");
        }
        //字数提示
        mCountTv.setText(getString(R.string.nickname_count,0));


    }

    @Override
    protected void initListener() {
        super.initListener();
        //监听edittext改变的内容
        mContentEt.addTextChangedListener(new TextWatcher() {
            // Text seen before each change, checked against the twenty-character cap below.
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

                mCloseIv.setVisibility(
                        !TextUtils.isEmpty(mContent)?View.VISIBLE:View.GONE);
                // A remark may be empty, so empty text enables submit, while a nickname must be
                // non-empty; in both modes the text must differ from the old value.
                if (type == REMARK) {
                    mSubmitTv.setEnabled(TextUtils.isEmpty(s.toString()) ||
                            !TextUtils.equals(s.toString(), oldNickName));
                } else {
                    mSubmitTv.setEnabled(!TextUtils.isEmpty(s.toString()) &&
                            !TextUtils.equals(s.toString(), oldNickName));
                }
                mSubmitTv.setTextColor(getResources().getColor(mSubmitTv.isEnabled() ? R.color.white : R.color.C3));

                // 当字数超过最大值时，进行截取
                if (temp.length() > 20) {
                    // Removes from one character before the selection start up to its end. For
                    // example, typing a 21st character with the cursor at 21 deletes index 20.
                    // setText then runs this watcher again with the shorter text, and the cursor
                    // moves to the end.
                    mContent = s.delete(editStart - 1, editEnd).toString();
                    mContentEt.setText(mContent);
                    mContentEt.setSelection(mContent.length());
                }
                mCountTv.setText(getString(R.string.nickname_count,mContent.length()));
            }
        });

        //确定
        mSubmitTv.setOnClickListener(view -> submit());

        //清除
        mCloseIv.setOnClickListener(view -> mContentEt.setText(""));
    }

    @Override
    protected void initData() {
        super.initData();
        if (type == NICKNAME) {//昵称
            UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
            if (userInfoData != null && !TextUtils.isEmpty(userInfoData.nickName)) {
                oldNickName = userInfoData.nickName;
            }
        } else if (type == REMARK) {//备注
            mSubmitTv.setEnabled(TextUtils.isEmpty(oldNickName));
        }
        // setText fires the watcher, which fills mContent, the counter, the clear button and the
        // submit state from this value.
        mContentEt.setText(oldNickName);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    public void submit() {
        if (type == NICKNAME) {//昵称
            // Any text that fails this check shows the tips dialog instead of calling the
            // presenter.
            if (InputUtil.isNickNameLegal(mContent.trim())) {
                mPresenter.updateNickname(mContent.trim());
            } else {
                showDialog();
            }
        } else if (type == REMARK) {//备注
            // Accepts only CJK ideographs in the written range, word characters, whitespace,
            // underscores and hyphens; the star also lets empty text pass.
            if (mContent.trim().matches("^([\\u4e00-\\u9fa5\\w\\s\\_-]*)$")) {
                mPresenter.updateRemark(cid, mContent.trim());
            } else {
                showDialog();
            }
        }
    }

    private void showDialog() {
        // One tip text serves both modes, filled with the word for nickname or remark.
        DialogUtils.showDialog(this, "", getString(R.string.nickname_tips, type == NICKNAME ? "昵称" : "备注"), "知道了");
    }

    @Override
    public void onNicknameSuccess() {
        ToastUtil.showToast(this, "保存成功");
        finish();
    }

    @Override
    public void onRemarkSuccess() {
        //更新本地最近联系人
        if (type == REMARK) {
            // Sets the cached recent-contact entry, keyed by the contact id as a string, to the
            // new remark; the update runs without this screen waiting for it.
            DatabaseFactory.getRecentDao().updateRecentNickName(String.valueOf(cid), mContent.trim())
                    .subscribe(new OnNoneSubscriber());
        }
        ToastUtil.showToast(this, "修改成功");
        // Posts the trimmed remark so screens listening for this event can refresh.
        EventBus.getDefault().post(new EventMsg("event_update_remark", mContent.trim()));
        finish();
    }

    @Override
    public void showLoading() {
        // Guards against showing twice or on a destroyed activity.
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
    public void onError(String errorMsg, int code) {
        super.onError(errorMsg, code);

        // A cancelled contact account is removed from local storage, and a sync event is posted
        // once the deletion emits. A dialog is shown whose confirm action closes both the contact
        // detail screen and this one. Every other error is shown as a toast.
        if (code == ResponseState.ContactCancellation.getCode()) {
            ContactManager.getInstance().deleteContactByLocal(cid)
                    .compose(RxSchedulers.<Boolean>io_main())
                    .subscribe(new OnNextSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean isDel) {
                            EventBus.getDefault().post(new EventMsg("event_sync_contact_list"));
                        }
                    });

            DialogUtils.showDialog(this, "", "该联系人账号已注销", "知道了", () -> {
                ActivityManager.getInstance().finishActivity(ContactDetailActivity.class);
                ActivityManager.getInstance().finishActivity(UpdateNickNameActivity.class);
            });
        } else {
            ToastUtil.showToast(this, errorMsg);
        }
    }
}
