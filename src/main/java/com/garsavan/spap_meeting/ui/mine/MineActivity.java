/*
 * Shows the signed-in user's profile summary. It reads the stored user info from UserSP, maps it
 * to a UserViewModel, and fills the avatar, nickname and a time line. That fill runs in initData
 * and again in onResume, so anything saved to UserSP while another screen was in front appears on
 * return. Taps on the back, setting, feedback and personal rows either close the screen or pass a
 * route path to Navigator.
 */
package com.garsavan.spap_meeting.ui.mine;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity {
    @BindView(R.id.avatar_iv)
    public ImageView mAvatarIv;
    @BindView(R.id.nick_name_tv)
    public TextView mNickNameTv;
    @BindView(R.id.time_tv)
    public TextView mTimeTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initData() {
        super.initData();
        UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
        // The mapped model is null-checked below; when it is null, every view keeps what the
        // layout gave it.
        UserViewModel viewModel = UserMapper.convertUserViewModel(userInfoData);
        if (viewModel != null) {
            // With no avatar URL, a text icon is drawn from the nickname at size 18; otherwise
            // Glide loads the URL cropped to a circle.
            if (TextUtils.isEmpty(viewModel.avatar)) {
                TextDrawableUtils.setTextIcon(MineActivity.this, mAvatarIv, viewModel.nickname, 18);
            } else {
                GlideUtil.loadCircleImage(this, viewModel.avatar, mAvatarIv);
            }
            mNickNameTv.setText(viewModel.nickname);
            // DateUtil formats the model's time, and that string fills the experience_of_time
            // resource as its format argument.
            mTimeTv.setText(getString(R.string.experience_of_time, DateUtil.dateToString(viewModel.time)));

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen does all its work in the activity, so no presenter is created.
        return null;
    }

    @OnClick(R.id.back_iv)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.setting_ll)
    public void setting() {
        // Screens are opened by string route paths handed to Navigator, not by explicit Intents.
        Navigator.to("/ui/setting/SettingActivity");
    }

    @OnClick(R.id.feedback_ll)
    public void feedback() {
        Navigator.to("/ui/mine/feedback/FeedbackActivity");
    }


    @OnClick(R.id.personal_ll)
    public void personal() {
        Navigator.to("/ui/mine/PersonalActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the initData fill each time the activity resumes, reading UserSP afresh.
        UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
        UserViewModel viewModel = UserMapper.convertUserViewModel(userInfoData);
        if (viewModel != null) {
            if (TextUtils.isEmpty(viewModel.avatar)) {
                TextDrawableUtils.setTextIcon(MineActivity.this, mAvatarIv, viewModel.nickname, 18);
            } else {
                GlideUtil.loadCircleImage(this, viewModel.avatar, mAvatarIv);
            }
            mNickNameTv.setText(viewModel.nickname);
            mTimeTv.setText(getString(R.string.experience_of_time, DateUtil.dateToString(viewModel.time)));
        }
    }
}
