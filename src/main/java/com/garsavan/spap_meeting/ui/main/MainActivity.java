/*
 * Home screen that shows either a logged-out or a logged-in layout, depending on whether UserSP
 * holds a token. It re-checks that token in initData and again on every onResume, and
 * OnLoginListener callbacks switch the layout as well. The notice badge and app-update checks go
 * through MainPresenter, whose results return via noticeCheckSuccess and checkSuccess. Opening the
 * new-conference dialog captures the window and blurs a quarter-size copy behind the dialog,
 * fading it in on a worker thread. Each dialog callback fades it back out, and a Handler message
 * finally hides the image on the main thread.
 */
package com.garsavan.spap_meeting.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnLoginListener;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.utils.AppUtil;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.NetworkUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.UpdateUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.bottomPopupDialog.ConferenceDialog;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View, OnLoginListener {

    @BindView(R.id.conference_ll)
    public LinearLayout mConferenceLl;

    @BindView(R.id.not_login_conference_ll)
    public LinearLayout mNotLoginConferenceLl;

    @BindView(R.id.title_rl)
    public RelativeLayout mTitleRl;

    @BindView(R.id.avatar_iv)
    public ImageView mAvatarIv;

    @BindView(R.id.nickname_tv)
    public TextView mNickNameTv;

    @BindView(R.id.message_count_tv)
    public TextView mMessageCountTv;

    @BindView(R.id.time_tv)
    public TextView mTimeTv;

    @BindView(R.id.dialog_bg_iv)
    public ImageView mDialogBgIv;

    /**
     * True when the stored token is non-empty or after loginSuccess; recomputed from UserSP in
     * initData and onResume.
     */
    private boolean mIsLogin = false;

    /**
     * Full size of the captured decor view, written by captureScreen and read by handleBlur to
     * scale the blurred copy back up, so captureScreen must run first.
     */
    private int originalW, originalH;
    /**
     * Receives what == 0 from the fade-out thread so the blur image is hidden on the thread that
     * created this Handler rather than on the worker.
     */
    private Handler mHandler;

    /**
     * Set only when the server version code is newer than the installed one; while true and on
     * Wi-Fi, the join and my-conference buttons re-run the version check instead of acting.
     */
    private boolean isForce;//强制更新
    /**
     * Once one optional update prompt has been shown, later optional prompts are skipped for the
     * life of this activity instance.
     */
    private boolean isCheckUpdate; //是否已提示过非强制更新

    @Override
    protected MainPresenter createPresenter() {
        // The activity serves as both the Context and the MainContract.View for the presenter.
        return new MainPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();

        // Placeholders with empty arguments until setLayout fills in real values; the blur image
        // starts fully transparent and gone until handleBlur.
        mNickNameTv.setText(getString(R.string.home_hey, ""));
        mTimeTv.setText(getString(R.string.dur_surplus, ""));
        mDialogBgIv.setImageAlpha(0);
        mDialogBgIv.setVisibility(View.GONE);

        // A Handler built without an explicit Looper uses the Looper of the thread running
        // initView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 0 is ever sent, after the fade-out loop has brought alpha down to 0.
                if (msg.what == 0) {
                    mDialogBgIv.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this activity to receive loginSuccess and loginOut; onDestroy clears the
        // registration again.
        MeetListenerManager.getInstance().setOnLoginListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Login state is decided solely by whether a token string is stored.
        mIsLogin = !TextUtils.isEmpty(UserSP.getInstance().getToken());
        if (!mIsLogin) {
            setLayout(null);
        } else {
            //已登录时同步联系人列表
            SyncDataTask.getInstance().start("contact_list");

            setLayout(UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo()));
        }

        // The version check runs here, and onResume also calls it on every return to the
        // foreground.
        mPresenter.checkVersion();
    }

    /**
     * Null selects the logged-out layout; any model selects the logged-in layout filled from its
     * fields.
     */
    private void setLayout(UserViewModel viewModel) {
        if (viewModel == null) {//退出登录
            mNickNameTv.setText(getString(R.string.home_hey, ""));
            mConferenceLl.setVisibility(View.GONE);
            mTitleRl.setVisibility(View.INVISIBLE);
            mTimeTv.setVisibility(View.INVISIBLE);
            mNotLoginConferenceLl.setVisibility(View.VISIBLE);
            mMessageCountTv.setText("");
            mAvatarIv.setImageResource(R.drawable.ic_default_home_head);
        } else {//登录
            //获取头像
            if (TextUtils.isEmpty(viewModel.avatar)) {
                // Without an avatar URL, a text icon is drawn from the nickname, or from the
                // mobile number when the nickname is empty.
                TextDrawableUtils.setTextIcon(this, mAvatarIv, TextUtils.isEmpty(viewModel.nickname) ? viewModel.mobile : viewModel.nickname, 14);
            } else {
                GlideUtil.loadCircleImage(this, viewModel.avatar, mAvatarIv);
            }

            //最长4个字符  大于4个字符，加省略号
            String newNickname = viewModel.nickname;
            // Example: "ABCDEFG" becomes "ABCD..."; null, empty or names of at most four
            // characters are shown unchanged.
            if (!TextUtils.isEmpty(newNickname) && newNickname.length() > 4) {
                newNickname = newNickname.substring(0, 4) + "...";
            }
            mNickNameTv.setText(getString(R.string.home_hey, newNickname));
            mTimeTv.setText(getString(R.string.dur_surplus, DateUtil.dateToString(viewModel.time)));
            mConferenceLl.setVisibility(View.VISIBLE);
            mTitleRl.setVisibility(View.VISIBLE);
            // The remaining-time text is filled in, but the view stays INVISIBLE in this branch as
            // well as in the logged-out one.
            mTimeTv.setVisibility(View.INVISIBLE);
            mNotLoginConferenceLl.setVisibility(View.GONE);
            // Badge rule: a count of 0 hides the badge with empty text, 1–99 shows the number, and
            // e.g. 150 shows "99+".
            mMessageCountTv.setVisibility(UserSP.getInstance().getNoticeCount() == 0 ? View.GONE : View.VISIBLE);
            mMessageCountTv.setText(UserSP.getInstance().getNoticeCount() == 0 ? "" : UserSP.getInstance().getNoticeCount() > 99 ? "99+" : String.valueOf(UserSP.getInstance().getNoticeCount()));

            // Runs only in the logged-in branch, after the layout has been switched.
            ComponentUtils.syncData();
        }
    }

    @OnClick(R.id.message_tv)
    public void message() {
        //消息
        Navigator.to("/ui/notification/ServiceNotificationActivity");
    }

    @OnClick(R.id.login_tv)
    public void login() {
        //登录
        if (!ComponentUtils.hasConference()) {
            Navigator.toLogin();
        } else {
            ToastUtil.showToast(this, "当前有会议在进行…");
        }
    }

    @OnClick(R.id.new_conference)//一键会议
    public void newConference() {
        // The screen is captured and blurred before the dialog is shown, so the capture does not
        // include the dialog.
        handleBlur();

        // Every callback, including close, starts the fade-out before doing its own work.
        ConferenceDialog dialog = new ConferenceDialog(new ConferenceDialog.ConferenceDialogOnClickListener() {
            @Override
            public void create() {
                hideBlur();
                ComponentUtils.createConference(MainActivity.this, null);
            }

            @Override
            public void mark() {
                hideBlur();
                ComponentUtils.bookConference();
            }

            @Override
            public void close() {
                hideBlur();
            }
        });
        // Darkens the window behind the dialog on top of the blurred image.
        dialog.setDimAmount(0.5f);
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.call)
    public void call() {
        //通话
        Navigator.to("/ui/call/CallActivity");
    }

    @OnClick(R.id.my_conference)
    public void myConference() {
        // With a pending forced update and Wi-Fi, the tap only repeats the check, which can prompt
        // again; off Wi-Fi the button works normally.
        if (isForce && NetworkUtil.isWifi(this)) {
            mPresenter.checkVersion();
        } else { //我的会议
            ComponentUtils.myConference();
        }

    }

    @OnClick(R.id.join_conference)//加入会议
    public void join() {
        if (isForce && NetworkUtil.isWifi(this)) {
            mPresenter.checkVersion();
        } else { //加入会议
            // Joining is refused with a toast while a conference is already in progress.
            if (!ComponentUtils.hasConference()) {
                ComponentUtils.joinConference(this);
            } else {
                ToastUtil.showToast(this, "当前有会议在进行…");
            }

        }
    }

    @OnClick(R.id.not_login_join)//未登陆情况下加入会议
    public void not_login_join() {
        // Same gate and conference check as join, for the button in the logged-out layout.
        if (isForce && NetworkUtil.isWifi(this)) {
            mPresenter.checkVersion();
        } else {
            if (!ComponentUtils.hasConference()) {
                ComponentUtils.joinConference(this);
            } else {
                ToastUtil.showToast(this, "当前有会议在进行…");
            }
        }

    }

    @OnClick(R.id.avatar_iv)
    public void toMine() {
        //个人
        Navigator.to("/ui/mine/MineActivity");
    }

    @Override
    public void loginSuccess(UserViewModel viewModel) {
        // Uses the model passed in instead of re-reading UserSP.
        mIsLogin = true;
        setLayout(viewModel);
    }

    @Override
    public void loginOut(String msg) {
        // The message argument is not used; the layout simply switches to logged-out.
        mIsLogin = false;
        setLayout(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //回到前台时按本地登录状态刷新界面
        mIsLogin = !TextUtils.isEmpty(UserSP.getInstance().getToken());
        if (!mIsLogin) {
            setLayout(null);
        } else {
            setLayout(UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo()));
            // The notice count is fetched only when logged in; its result updates the badge
            // through noticeCheckSuccess.
            mPresenter.noticeCheck();
        }

        mPresenter.checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending update-check work and unregisters the login listener so the manager no
        // longer calls into this destroyed activity.
        AllenVersionChecker.getInstance().cancelAllMission();
        MeetListenerManager.getInstance().setOnLoginListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity stays
        // alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////// 获取会议公告 /////////////////////////
    @Override
    public void noticeCheckSuccess() {
        // Same badge rule as setLayout; the count comes from UserSP, not from the network
        // response.
        mMessageCountTv.setVisibility(UserSP.getInstance().getNoticeCount() == 0 ? View.GONE : View.VISIBLE);
        mMessageCountTv.setText(UserSP.getInstance().getNoticeCount() == 0 ? "" : UserSP.getInstance().getNoticeCount() > 99 ? "99+" : String.valueOf(UserSP.getInstance().getNoticeCount()));
    }

    ///////////////////////// 检测app更新版本 /////////////////////////
    @Override
    public void checkSuccess(EditionData editionData) {
        int localAndroidVersionCode = AppUtil.getVersionCode(this);
        // A non-numeric andEditionNo makes parseInt throw NumberFormatException.
        int onlineAndroidCode = Integer.parseInt(editionData.andEditionNo);
        // Example: local 10, online 12 and andUpdate 1 give isForce true; when the online code is
        // not newer, isForce keeps its previous value.
        if (onlineAndroidCode > localAndroidVersionCode) {
            isForce = (editionData.andUpdate == 1 ? true : false);
        }

        // A forced update (andUpdate 1) is offered on every check regardless of network type.
        if (editionData.andUpdate == 1) {//1 强制更新  0 非强制更新
            UpdateUtil.checkApp(this, localAndroidVersionCode, onlineAndroidCode, "App更新", editionData.andDetail, editionData.andUrl, true, 2, true);
        } else {
            // Optional updates are offered only on Wi-Fi.
            if (!NetworkUtil.isWifi(this)) {
                return;
            }

            if (isCheckUpdate && editionData.andUpdate == 0) {
                return;
            }

            //判断是否存在本地忽略列表  不存在 或者  不包含
            if (EmptyUtil.isEmpty(ConfigSP.getUpdateIgnoreList()) || !ConfigSP.getUpdateIgnoreList().contains(String.valueOf(onlineAndroidCode))) {
                isCheckUpdate = true;
                // In this branch andUpdate is never 1, so the forced argument always evaluates to
                // false.
                UpdateUtil.checkApp(this, localAndroidVersionCode, onlineAndroidCode, "App更新", editionData.andDetail, editionData.andUrl, (editionData.andUpdate == 1 ? true : false), 2, false);
            }

        }

    }

    /**
     * Failed version checks are ignored and leave the UI unchanged.
     */
    @Override
    public void checkError(int code) {

    }

    //获取屏幕图像并缩小，用于模糊处理
    private Bitmap captureScreen(Activity activity) {
        View v = activity.getWindow().getDecorView();
        // Dropping the old cache forces a fresh capture of the current window contents.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = v.getDrawingCache();

        originalW = bmp.getWidth();
        originalH = bmp.getHeight();

        // Example: a 1080×1920 window gives a 270×480 copy; the radius-10 blur then covers a
        // larger share of the picture once scaled back up.
        return Bitmap.createScaledBitmap(bmp, originalW / 4, originalH / 4, false);
    }

    private void handleBlur() {
        Bitmap bitmap = captureScreen(this);
        Bitmap blurBitmap = blur(bitmap);

        // Scales back to the size recorded by the captureScreen call just above, so the image
        // fills the window.
        Bitmap combinedBitmap = Bitmap.createScaledBitmap(blurBitmap, originalW, originalH, false);

        mDialogBgIv.setImageBitmap(combinedBitmap);
        mDialogBgIv.setVisibility(View.VISIBLE);

        // Starts the fade-in from alpha 0 now that the image is visible.
        asyncRefresh(true);
    }

    private void asyncRefresh(final boolean isAppear) {
        if (isAppear) {
            new Thread(() -> {
                // Alpha goes 0, 5, …, 255 (52 values), with a pause after each.
                for (int i = 0; i < 256; i = i + 5) {
                    refreshUI(i);
                    pauseStep();
                }
            }).start();
        } else {
            new Thread(() -> {
                // Alpha goes 255 down to 0 in steps of 5, and only then is the hide message sent.
                for (int i = 255; i >= 0; i = i - 5) {
                    refreshUI(i);
                    pauseStep();
                }
                mHandler.sendEmptyMessage(0);
            }).start();
        }
    }

    /**
     * Spreads the 51 alpha steps over the platform's medium animation time.
     */
    private void pauseStep() {
        try {
            // Integer division: for example, a value of 400 ms gives a 7 ms pause per step.
            Thread.sleep(getResources().getInteger(android.R.integer.config_mediumAnimTime) / 51);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the fade loop still continues to its end.
            Thread.currentThread().interrupt();
        }
    }

    private void refreshUI(int alpha) {
        // Both fade loops call this from worker threads, so the view update is posted to the UI
        // thread.
        runOnUiThread(() -> {
            mDialogBgIv.setImageAlpha(alpha);
        });
    }

    private void hideBlur() {
        asyncRefresh(false);
        // Requested right after the fade-out starts, while the blurred bitmap is still on screen.
        System.gc();
    }

    private Bitmap blur(Bitmap bitmap) {
        // Output target with the same dimensions as the input; the blurred pixels are copied into
        // it at the end.
        Bitmap overlay = Bitmap.createBitmap(bitmap);

        RenderScript rs = RenderScript.create(this);

        // The element is four unsigned 8-bit channels per pixel, which the bitmap allocations must
        // match.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);

        Allocation allOut = Allocation.createFromBitmap(rs, overlay);

        //设置渲染的模糊程度
        blurScript.setRadius(10f);
        //设置blurScript对象的输入内存
        blurScript.setInput(allIn);

        //将输出数据保存到输出内存中
        blurScript.forEach(allOut);

        //将输出内存的数据复制到Bitmap中
        allOut.copyTo(overlay);

        // The context is released only after copyTo has moved the result into the ordinary Bitmap.
        rs.destroy();
        return overlay;
    }
}
