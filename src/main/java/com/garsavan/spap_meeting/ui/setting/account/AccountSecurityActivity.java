/*
 * Shows the account security screen with the stored user's mobile number masked. Its rows navigate
 * to the phone change flow, the password change screen and account cancellation. The number is
 * read from UserSP in initView and read again in onResume, so a number saved while another screen
 * was open appears when the user returns.
 */
package com.garsavan.spap_meeting.ui.setting.account;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.RegexUtil;

public class AccountSecurityActivity extends BaseActivity<AccountSecurityPresenter> implements AccountSecurityContract.View {

    @BindView(R.id.mobile_tv)
    public TextView mMobileTv;

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected AccountSecurityPresenter createPresenter() {
        return new AccountSecurityPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getString(R.string.account_security));
        UserInfoData userInfo = UserSP.getInstance().getUserInfo();
        // When no user info is stored, the mobile field keeps its layout text.
        if (userInfo != null) {
            mMobileTv.setText(RegexUtil.mobileHide(userInfo.mobile));
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 点击更换手机号码
     */
    @OnClick(R.id.change_mobile_ll)
    public void changeMobile(){
        Navigator.toAuthenticate(1);
    }

    /**
     * 点击更换登陆密码
     */
    @OnClick(R.id.change_password_ll)
    public void changePassword(){
        // Routes by path string, so the path must match the route registered for the password
        // screen.
        Navigator.to("/ui/setting/password/ChangePasswordActivity");
    }

    /**
     * 点击账号注销
     */
    @OnClick(R.id.account_cancellation_ll)
    public void accountCancellation(){
        Navigator.to("/ui/setting/cancellation/CancellationActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads user info on each return to the screen, which picks up a number changed in the
        // phone change flow.
        UserInfoData userInfo = UserSP.getInstance().getUserInfo();
        if (userInfo != null) {
            mMobileTv.setText(RegexUtil.mobileHide(userInfo.mobile));
        }
    }
}
