/*
 * Closing screen for a completed cancellation. Back and cancel both run logout. logout clears the
 * stored user data, ends the conference and chat sessions, opens the main route and closes the
 * other pages.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.ComponentUtils;

public class CancellationSuccessActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cancellation_success;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getString(R.string.account_cancellation));
    }

    @OnClick({R.id.back_iv})
    public void back() {
        logout();
    }

    @OnClick({R.id.cancel_tv})
    public void cancel() {
        logout();
    }

    private void logout() {
        //退出登录，关闭相应后台业务
        UserSP.getInstance().clear();
        // The conference is torn down with this activity as context before the chat logout.
        ComponentUtils.destroyConference(this);
        //关闭im
        ComponentUtils.logout();
        // The main route is opened before the other activities are finished, so the main screen is
        // in place when finishActivityExcludeMain runs.
        Navigator.to("/meeting/main");
        ActivityManager.getInstance().finishActivityExcludeMain();
        //关闭会议相关的页面
        ComponentUtils.finishConferenceActivity();
    }
}
