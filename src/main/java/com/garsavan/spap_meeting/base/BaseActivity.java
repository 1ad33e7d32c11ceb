/*
 * Base screen that wires every subclass into shared infrastructure: onCreate locks portrait,
 * registers with the ActivityManager stack, sets the layout from getContentViewId, binds views,
 * runs ARouter injection, makes the status bar translucent and registers with EventBus, then calls
 * initView, initListener, createPresenter and initData in that order. onDestroy reverses the
 * registrations, clears the RxManager and unsubscribes the presenter. EventMsg events reach
 * subclasses through onMessageEvent, and a regained network connection calls
 * beforeAndAfterTheSwitch. Work that needs the presenter belongs in initData, because mPresenter
 * is still null during initView and initListener.
 */
package com.garsavan.spap_meeting.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.rx.RxManager;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.listener.OnAccountListener;
import com.garsavan.spap_meeting.utils.ClickUtil;
import com.garsavan.spap_meeting.utils.KeyBoardUtil;
import com.garsavan.meeting.lib_common.utils.NetworkStateReceiver;
import com.garsavan.spap_meeting.utils.ReflectionUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qiu.niorgai.StatusBarCompat;

/**
 * describe: Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView,
        OnAccountListener, NetworkStateReceiver.NetworkStateChangedListener {

    protected Context mContext;
    protected P mPresenter;
    protected Bundle mSavedInstanceState;

    private Handler mHandler;
    private boolean mDestroyed = false; //activity 是否已销毁
    protected RxManager mRxManager = null;

    static {
        // These are static fields, so once this class loads the texts apply to every
        // ClassicsHeader in the process; the last one carries an HH:mm time pattern.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新数据中...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "松开立即刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = "刷新完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "最后更新：今天 HH:mm";
    }

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //添加到activity栈
        ActivityManager.getInstance().addActivity(this);

        // Calling super bypasses any subclass override of setContentView, and the ButterKnife
        // binding on the next line needs this layout already in place.
        super.setContentView(getContentViewId());
        ButterKnife.bind(this);

        //ARouter注入
        ARouter.getInstance().inject(this);

        StatusBarCompat.translucentStatusBar(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);

        mContext = this;
        mRxManager = new RxManager();
        // EventBus refuses to register a class with no @Subscribe method; onEventMainThread below
        // meets that for every subclass.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        // Assigned only after initView and initListener, which therefore see null; initData is the
        // first hook where both this and mPresenter are set.
        mSavedInstanceState = savedInstanceState;
        mPresenter = createPresenter();
        initData();

        LogUtil.i("====当前Activity 路径为：" + this.getLocalClassName());
    }

    /**
     * 初始化布局
     */
    protected abstract int getContentViewId();

    /**
     * 初始化View
     */
    protected void initView() {}

    /**
     * 初始化监听器
     */
    protected void initListener() {
        //监听网络状态
        NetworkStateReceiver.getInstance().addNetworkStateChangedListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {}

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {}

    /**
     * After onDestroy, work added to the returned throwaway manager is never cleared by this
     * activity.
     */
    public RxManager getRxManager(){
        // 已销毁时返回一个新的、不保存的实例
        return mRxManager == null ? new RxManager() : mRxManager;
    }

    protected void onResume() {
        super.onResume();
        // Recreates the manager if an earlier onDestroy left it null; onCreate otherwise always
        // supplies one.
        if (mRxManager == null){
            mRxManager = new RxManager();
        }
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        //把该Activity从栈中移除
        ActivityManager.getInstance().finishActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ClickUtil.clear();
        //移除网络变化监听
        NetworkStateReceiver.getInstance().removeNetworkStateChangedListener(this);
        mDestroyed = true;

        if (mRxManager!=null){
            mRxManager.clear();
            mRxManager = null;
        }
        //当前activity size
        ActivityManager.getInstance().getActivitySizes();
        //移除mPresenter中所有订阅
        if (mPresenter != null) {
            // The null check covers a createPresenter that returns null for screens without a
            // presenter.
            mPresenter.unSubscribe();
        }
        LogUtil.i("activity: " + this.getClass().getSimpleName() + " onDestroy() size:" + ActivityManager.getInstance().getActivitySizes());
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17; on older versions the onDestroy flag or
        // isFinishing is used, so the result turns true as soon as finish() has been called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return mDestroyed || super.isFinishing();
        }
    }

    //网络变化通知
    @Override
    public void onNetworkStateChanged(boolean state) {
        LogUtil.i("网络是否可用：" + state);
        // Only a regained connection triggers the hook; losing the network is just logged.
        if (state){
            beforeAndAfterTheSwitch();
        }
    }

    public void onBackPressed() {
        try {
            // Reflectively resets the support FragmentManager's saved-state flag so that popping
            // the back stack after onSaveInstanceState does not throw; if an IllegalStateException
            // still escapes, the activity simply finishes.
            invokeFragmentManagerNoteStateNotSaved();
            super.onBackPressed();
        } catch (IllegalStateException ignored) {
            finish();
        }
    }

    /**
     * 显示提示加载控件
     */
    @Override
    public void showLoading() {}

    /**
     * 隐藏提示加载控件
     */
    @Override
    public void hideLoading() {}

    /**
     * 显示提示信息
     */
    @Override
    public void showMessage(String msg) {}

    /**
     * 接口调用失败的回调
     */
    @Override
    public void onError(String msg, int code) {
        LogUtil.e("code:" + code + " message:" + msg);
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread, so onMessageEvent may run off
     * the main thread despite this method's name.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        LogUtil.i("BaseActivity" + "onEventMainThread==" + msg.toString());
        onMessageEvent(msg);
    }

    protected void onMessageEvent(EventMsg msg) {}

    protected final Handler getHandler() {
        // Fetched lazily on the first call and cached for the activity's lifetime.
        if(mHandler == null) {
            mHandler = UIHandler.getInstance();
        }
        return mHandler;
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    @Override
    public void loginIn(String loginUrl) {
        LogUtil.i("refreshToken--> " + "另一台设备登录后回调 loginIn");
    }

    /**
     * 网络状态切换前后
     */
    @Override
    public void beforeAndAfterTheSwitch() {
        LogUtil.i("refreshToken--> " + "beforeAndAfterTheSwitch. refreshToken");
    }

    @Override
    public void updateUserPwd(String pwd) {}

    @Override
    public void userDisabled(long disabledTime) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press where the focused view should lose the keyboard, it is closed and
        // event_keyboard_close is broadcast, which this activity also receives while registered.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if(KeyBoardUtil.isShouldHideInput(view,ev)){
                KeyBoardUtil.closeKeyboard(view);
                EventBus.getDefault().post(new EventMsg("event_keyboard_close"));
            }
            return super.dispatchTouchEvent(ev);
        }
        // For non-press events this matches Activity's default dispatch: the window first, then
        // onTouchEvent if nothing consumed it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }



}
