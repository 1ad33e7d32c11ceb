/*
 * Screen that CancellationActivity opens when the server reports the cancellation-failed code. It
 * has no presenter, and its two buttons only close pages through ActivityManager. Back removes the
 * captcha screen and then calls finishActivity() with no argument. Cancel also removes
 * CancellationActivity first, so the user lands further back.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileCaptchaActivity;

public class CancellationFailedActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cancellation_failed;
    }

    @Override
    protected BasePresenter createPresenter() {
        // With no presenter, the screen makes no requests of its own.
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getString(R.string.account_cancellation));
    }

    @OnClick({R.id.back_iv})
    public void back(){
        //注销是验证码需要删除上一个页面
        ActivityManager.getInstance().finishActivity(AuthenticateMobileCaptchaActivity.class);
        ActivityManager.getInstance().finishActivity();
    }

    @OnClick({R.id.cancel_tv})
    public void cancel() {
        ActivityManager.getInstance().finishActivity(CancellationActivity.class);
        ActivityManager.getInstance().finishActivity(AuthenticateMobileCaptchaActivity.class);
        ActivityManager.getInstance().finishActivity();
    }
}
