/*
 * Launch screen that, once the RxTimerUtil timer of 1000L fires, routes the user and closes
 * itself. A VIEW intent with a link joins the conference named by its conNo parameter. Otherwise a
 * first run shows the guide, and later runs choose between the main screen and captcha login from
 * the saved user flags.
 */
package com.garsavan.spap_meeting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.RxTimerUtil;

public class SplashActivity extends BaseActivity {

    /**
     * Conference number filled in by canJump2JoinMeeting2 from the link; stays empty when no link
     * was opened.
     */
    private  String cid ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is launched into a task that already has screens, it finishes at once
        // so those screens show instead of a second splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        hideBottomUIMenu();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        RxTimerUtil.timer(1000L, () -> {
            if (canJump2JoinMeeting2(getIntent())) {
                Navigator.toJoinConference(cid);
                finish();
                return ;
            }


            //判断首次进入App
            if (ConfigSP.getIsShowGuide()) {
                Navigator.to("/ui/WelcomeActivity");
            }else {


            UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
            // Both flags must equal "1" to go straight to main; a pending password change wipes
            // the stored user first.
            if (UserSP.getInstance().getIsPwd().equals("1") && UserSP.getInstance().getIsNickName().equals("1")) {
                if (UserSP.getInstance().getIsChangePwd()) {
                    UserSP.getInstance().clear();
                }
                Navigator.toMain();
            } else {
                // No stored user still goes to main; a stored user with either flag not "1" is
                // cleared and sent to captcha login, closing every other screen except login.
                if (userInfoData == null) {
                    Navigator.toMain();
                } else {
                    UserSP.getInstance().clear();
                    Navigator.to("/ui/login/LoginByCaptchaActivity");
                    ActivityManager.getInstance().finishActivityExcludeLogin();
                }
            }
            }
            // Reached by the guide and account branches; the deep-link branch finishes on its own
            // and returns before this.
            finish();
        });
    }

    /**
     * 隐藏底部虚拟导航烂
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // API 12 to 18 only hides the navigation bar; from 19 the immersive and layout flags
            // plus translucent navigation make the screen full-screen.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }


    /**
     * 检查是否是跳转入会，会议号取自链接的 conNo 参数
     */
    private boolean canJump2JoinMeeting2(Intent intent) {
        // Only a VIEW intent with data counts, and setting cid here must happen before
        // toJoinConference reads it. A link ending in ?conNo=123 sets cid to "123"; a link without
        // conNo sets cid to null yet still returns true.
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (!TextUtils.isEmpty(action)
                && Intent.ACTION_VIEW.equals(action)
                && uri != null) {
            cid = uri.getQueryParameter("conNo");
            return true;
        }

        return false;
    }
}
