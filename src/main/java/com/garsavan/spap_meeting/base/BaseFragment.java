/*
 * Base fragment built around a cached root view and lazy loading. Because the instance is
 * retained, onCreateView inflates, binds, registers with EventBus and runs initView and
 * initListener only the first time. onDestroyView detaches the cached view so it can be
 * reattached. onViewCreated creates a presenter and marks the view prepared, and initData then
 * runs once per instance, at the first moment the view is prepared and the user-visible hint is
 * true. onDestroy unbinds views, unregisters from EventBus, clears the RxManager and unsubscribes
 * the presenter.
 */
package com.garsavan.spap_meeting.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.rx.RxManager;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.utils.ClickUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: Fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {

    protected View mRootView;
    protected P mPresenter;
    private Unbinder unbinder;
    private boolean mIsViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean mHasLoadData; // 标识已经触发过懒加载数据

    protected RxManager mRxManager = new RxManager();

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained fragments skip onCreate and onDestroy across configuration changes, so
        // mRootView and the flags survive when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarding on the cached view also prevents a second EventBus registration, which EventBus
        // would reject.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentViewId(), container, false);
            unbinder = ButterKnife.bind(this, mRootView);
            EventBus.getDefault().register(this);
            initView();
            initListener();
        }
        return mRootView;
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
    protected void initListener() {}

    /**
     * 初始化数据
     */
    protected void initData() {}

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = createPresenter();
        mIsViewPrepared = true;
        lazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Hints may arrive before the view exists, for example from a ViewPager; lazyLoadData
            // then does nothing until onViewCreated calls it again.
            lazyLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached root is removed here before a later
        // onCreateView returns it again.
        if (mRootView!=null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // mHasLoadData is left true, so a rebuilt view does not run initData again.
        mIsViewPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ClickUtil.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        if (mRxManager != null){
            mRxManager.clear();
            mRxManager = null;
        }
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    public RxManager getRxManager(){
        // 已销毁时返回一个新的、不保存的实例
        return mRxManager == null ? new RxManager() : mRxManager;
    }

    /**
     * 如果视图初始化没有完成或者已经触发了懒加载那么什么都不干
     */
    private void lazyLoadData() {
        // The hint defaults to true, so a fragment outside a pager loads in onViewCreated, while a
        // pager page loads when it is first shown.
        if (super.getUserVisibleHint() && !mHasLoadData && mIsViewPrepared) {
            initData();
            mHasLoadData = true;
        }
    }

    /**
     * With sticky delivery on the main thread, registering hands over the latest sticky EventMsg
     * at once.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        LogUtil.i("BaseFragment" + "onEventMainThread==" + msg.toString());
        onMessageEvent(msg);
    }

    protected void onMessageEvent(EventMsg msg) {}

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

}
