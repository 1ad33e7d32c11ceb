/*
 * Shows the signed-in user's profile (avatar, nickname, sex, company), read from UserSP through
 * UserMapper. A tap on the avatar, nickname or company row opens an edit screen; a tap on the sex
 * row opens a bottom sheet handled here. The chosen sex goes to PersonalPresenter.updateSex, which
 * shows the loading dialog, calls back onUpdateSexSuccess to refresh the label, and hides the
 * dialog when the request ends. initView builds mLoadingDialog; showLoading and hideLoading do
 * nothing while it is still null.
 */
package com.garsavan.spap_meeting.ui.mine.personal;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.bottomPopupDialog.BottomPopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */
public class PersonalActivity extends BaseActivity<PersonalPresenter> implements PersonalContract.View{
    @BindView(R.id.avatar_iv)
    public ImageView mAvatarIv;
    @BindView(R.id.nick_name_tv)
    public TextView mNickNameTv;
    @BindView(R.id.sex_tv)
    public TextView mSexTv;
    @BindView(R.id.company_tv)
    public TextView mCompanyTv;

    /**
     * Reused across requests: hideLoading calls hide() rather than dismiss(), so the same dialog
     * instance is shown again on the next update.
     */
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected PersonalPresenter createPresenter() {
        return new PersonalPresenter(this, this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

    }

    @Override
    protected void initData() {
        super.initData();

        // The converted model may be null, and then every view keeps its layout default.
        UserViewModel userViewModel = UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo());
        if (userViewModel != null) {
            // With no avatar URL, a text icon built from the nickname is drawn instead; otherwise
            // the URL is loaded clipped to a circle.
            if (TextUtils.isEmpty(userViewModel.avatar)) {
                TextDrawableUtils.setTextIcon(this, mAvatarIv, userViewModel.nickname, 8);
            } else {
                GlideUtil.loadCircleImage(this, userViewModel.avatar, mAvatarIv);
            }
            mNickNameTv.setText(userViewModel.nickname);
            // Stored sex codes are 0 for not set and 1 for male, and any other value is shown as
            // female, so code 2 from the sex sheet lands in the last branch.
            mSexTv.setText(userViewModel.sex == 0 ? "未设置" : (userViewModel.sex == 1 ? "男" : "女"));
            mCompanyTv.setText(TextUtils.isEmpty(userViewModel.company)?"未设置":userViewModel.company);
        }
    }

    @OnClick(R.id.back_iv)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.update_head_ll)
    public void updateHead() {
        Navigator.to("/ui/mine/head/MineHeadActivity");
    }

    @OnClick(R.id.update_nickname_ll)
    public void updateNickName() {
        Navigator.toUpdateName(0, 1, "");
    }

    @OnClick(R.id.update_company_ll)
    public void updateCompany(){
        Navigator.to("/ui/mine/company/CompanyActivity");
    }


    @OnClick(R.id.update_sex_ll)
    public void updateSex() {
        setGender();
    }

    /**
     * List position maps to the stored code by adding one (0 → 1 male, 1 → 2 female), which
     * matches the label mapping in initData and onResume. The listener dismisses the sheet only
     * for those two positions.
     */
    private void setGender() {
        List<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.male));
        dataList.add(getString(R.string.female));

        final BottomPopupDialog dialog = new BottomPopupDialog(this, dataList);
        dialog.showCancelBtn(true);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setOnItemClickListener((view, position) -> {
            if (position == 0) {
                mPresenter.updateSex(1);
                dialog.dismiss();
            } else if (position == 1) {
                mPresenter.updateSex(2);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onUpdateSexSuccess(int sex) {
        // Shows the code that was sent, because the presenter passes back its own argument rather
        // than a value from the server; unlike initData, code 0 gives an empty label here.
        mSexTv.setText(sex == 0 ? "" : (sex == 1 ? "男" : "女"));
    }


    @Override
    public void showLoading() {
        // Skips the call when the dialog is not built yet, is already visible, or the activity is
        // destroyed, so repeated or late calls do nothing.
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
    protected void onResume() {
        super.onResume();
        // Repeats the initData fill, so a new avatar, nickname or company saved on the screens
        // opened above shows up on return; keep both copies in step.
        UserViewModel userViewModel = UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo());
        if (userViewModel != null) {
            if (TextUtils.isEmpty(userViewModel.avatar)) {
                TextDrawableUtils.setTextIcon(this, mAvatarIv, userViewModel.nickname, 8);
            } else {
                GlideUtil.loadCircleImage(this, userViewModel.avatar, mAvatarIv);
            }
            mNickNameTv.setText(userViewModel.nickname);
            mSexTv.setText(userViewModel.sex == 0 ? "未设置" : (userViewModel.sex == 1 ? "男" : "女"));
            mCompanyTv.setText(TextUtils.isEmpty(userViewModel.company)?"未设置":userViewModel.company);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal;
    }
}
