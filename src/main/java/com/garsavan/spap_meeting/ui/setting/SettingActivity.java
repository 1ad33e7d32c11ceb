/*
 * Settings screen: camera and microphone on-entry switches, links to account security and about,
 * and logging out. A switch click goes to SettingPresenter as a 0/1 request. The presenter answers
 * with updateCameraSuccess, updateMicrophoneSuccess, onError or loginOutFinished, and only the two
 * success callbacks change a switch.
 */
package com.garsavan.spap_meeting.ui.setting;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.ToastUtil;

/**
 * Settings: whether the camera and the microphone are on when entering a meeting, the way on to
 * account security and about, and logging out.
 */
@Route(path = "/ui/setting/SettingActivity")
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.View {

    private CompoundButton mCameraSwitch;
    private CompoundButton mMicSwitch;

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.setting);
        mCameraSwitch = findViewById(R.id.camera_switch);
        mMicSwitch = findViewById(R.id.mic_switch);
        // The switches start from the same ComponentUtils values that the success callbacks read
        // back.
        mCameraSwitch.setChecked(ComponentUtils.videoEnableWhenEntry());
        mMicSwitch.setChecked(ComponentUtils.audioEnableWhenEntry());
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.account_security_ll).setOnClickListener(v -> Navigator.to("/ui/setting/account/AccountSecurityActivity"));
        findViewById(R.id.about_ll).setOnClickListener(v -> Navigator.to("/ui/setting/about/AboutActivity"));
        findViewById(R.id.login_out_tv).setOnClickListener(v -> mPresenter.loginOut());
        // the switch shows the new state only once the server has taken it
        mCameraSwitch.setOnClickListener(v -> {
            // CompoundButton toggles itself before calling its click listener, so this puts the
            // switch back to the state it showed before the tap.
            mCameraSwitch.setChecked(!mCameraSwitch.isChecked());
            // A switch that showed on is reverted to on and sends 0, asking to turn it off; one
            // that showed off sends 1.
            mPresenter.updateCamera(mCameraSwitch.isChecked() ? 0 : 1);
        });
        mMicSwitch.setOnClickListener(v -> {
            mMicSwitch.setChecked(!mMicSwitch.isChecked());
            mPresenter.updateMicrophone(mMicSwitch.isChecked() ? 0 : 1);
        });
    }

    @Override
    public void updateCameraSuccess() {
        ComponentUtils.changeCameraState();
        // The switch is set from what ComponentUtils reports after changeCameraState, not from the
        // value sent.
        mCameraSwitch.setChecked(ComponentUtils.videoEnableWhenEntry());
    }

    @Override
    public void updateMicrophoneSuccess() {
        ComponentUtils.changeMicState();
        mMicSwitch.setChecked(ComponentUtils.audioEnableWhenEntry());
    }

    @Override
    public void onError(String msg, int code) {
        super.onError(msg, code);
        // On a failed update nothing touches the switch, so it keeps the state it showed before
        // the tap.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void loginOutFinished() {
        UserSP.getInstance().clear();
        // Local user data is cleared before going to the main screen.
        ComponentUtils.logout();
        Navigator.toMain();
        // This settings screen is closed too, since its class name does not start with
        // MainActivity.
        ActivityManager.getInstance().finishActivityExcludeMain();
    }
}
