/*
 * Shows the about screen: the installed version name, a marker that appears when the server
 * reports a newer build, and rows that open an update check, the user agreement and the privacy
 * policy. initData starts a quiet check whose result only sets the marker's visibility. A tap on
 * the update row runs a second check that ends in either an update prompt or a dialog. Both checks
 * compare the server's edition number with the local version code, and both are wrapped in the
 * loading dialog.
 */
package com.garsavan.spap_meeting.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.utils.APKVersionCodeUtils;
import com.garsavan.spap_meeting.utils.AppUtil;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.UpdateUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;

/**
 * @description 关于页面
 */
public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutContract.View {
    @BindView(R.id.about_version_code)
    public TextView mVersionTv;
    @BindView(R.id.update_remind)
    public TextView mRemindTv;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter(this, this);
    }

    /**
     * Touches outside the dialog do not cancel it, so it is closed through hideLoading.
     */
    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // showLoading and hideLoading do nothing until this call has set the dialog.
        initLoadingView();
        mTitleTv.setText("关于");
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.checkRemindVersion();
        mVersionTv.setText(getString(R.string.version_code,
                APKVersionCodeUtils.getVerName(this)));
    }

    /**
     * 点击关闭当前页面
     */
    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 点击检查更新
     */
    @OnClick(R.id.update_version_rl)
    public void checkVersion() {
        mPresenter.checkVersion();
    }

    /**
     * 点击用户服务协议
     */
    @OnClick(R.id.user_agreement_rl)
    public void userAgreement() {
        ARouter.getInstance().build("/ui/WebActivity")
                .withString("url", AppManager.getAgreementUrl())
                .withString("title", "用户服务协议")
                .navigation();
    }

    /**
     * 点击隐私政策
     */
    @OnClick(R.id.privacy_policy_rl)
    public void privacyPolicy() {
        ARouter.getInstance().build("/ui/WebActivity")
                .withString("url", AppManager.getPrivacyUrl())
                .withString("title", "隐私政策")
                .navigation();
    }

    @Override
    public void checkSuccess(EditionData data) {
        // An update is offered only when the remote number is strictly greater. With local 12, a
        // remote "13" goes to UpdateUtil, while "12" or "11" shows the up-to-date dialog. A
        // non-numeric andEditionNo makes parseInt throw NumberFormatException.
        int localVersionCode = AppUtil.getVersionCode(this);
        int remoteVersionCode = Integer.parseInt(data.andEditionNo);
        if (remoteVersionCode > localVersionCode) {
            // andUpdate becomes a boolean here: 1 gives true and any other value gives false.
            UpdateUtil.checkApp(this, localVersionCode, remoteVersionCode, "App更新", data.andDetail, data.andUrl,data.andUpdate == 1, 2,true);
        } else {
            DialogUtils.showDialog(this, "", "当前版本已是最新版本", "确定");
        }
    }

    @Override
    public void checkRemindSuccess(EditionData data) {
        int localVersionCode = AppUtil.getVersionCode(this);
        int remoteVersionCode = Integer.parseInt(data.andEditionNo);
        // Uses the same strict comparison as checkSuccess, but the result only sets the marker's
        // visibility and opens no dialog.
        if (remoteVersionCode > localVersionCode) {
            //发现新版本
            mRemindTv.setVisibility(View.VISIBLE);
        } else {
            mRemindTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkError(int errorCode) {
        // -1 is a request that failed (network, timeout, server unreachable). A missing body (0)
        // or a server code means the server offers no newer version.
        DialogUtils.showDialog(this, "", errorCode == -1 ? "检查更新失败，请稍后重试" : "当前版本已是最新版本", "确定");
    }

    @Override
    public void showLoading() {
        // The isDestroyed check keeps the dialog from being shown on an activity that is already
        // finishing. A call while the dialog is already showing does nothing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !this.isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !this.isDestroyed()) {
            // hide keeps the dialog object, so showLoading can show it again; destroy is called
            // only in onDestroy.
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is destroyed before super.onDestroy, and any version-check tasks still
        // running are cancelled after it.
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
        AllenVersionChecker.getInstance().cancelAllMission();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
