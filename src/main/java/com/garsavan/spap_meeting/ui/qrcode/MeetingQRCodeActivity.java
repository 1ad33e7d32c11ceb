/*
 * Shows a meeting QR code image loaded from the url injected by ARouter, and offers a bottom menu
 * to share that image URL to WeChat or QQ through ShareSDK or to save the displayed image to the
 * gallery. The url is read in initData, so it must already be set by then. The activity registers
 * itself as the ShareSDK listener for both share paths, so the same three callbacks report results
 * from either platform. Back navigation goes through the conference module service.
 */
package com.garsavan.spap_meeting.ui.qrcode;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.utils.AppIsInstalled;
import com.garsavan.spap_meeting.utils.ImageUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.bottomPopupDialog.BottomPopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingQRCodeActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.qr_iv)
    public ImageView mQRIv;

    @Autowired(name = "url")
    public String url;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_meeting_qrcode;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen uses no presenter; loading, sharing and saving are all handled directly in
        // this class.
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();

        // TextUtils.isEmpty covers both null and an empty string; in either case a toast says the
        // QR code address is empty and no image is loaded.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(MeetingQRCodeActivity.this, "二维码地址为空");
        } else {
            GlideUtil.loadImage(MeetingQRCodeActivity.this, url, mQRIv);
        }
    }

    @OnClick(R.id.right_icon)
    public void onMore() {
        // Entries are matched by index in the click listener below: 0 shares to WeChat, 1 shares
        // to QQ, 2 saves the image, so reordering this list means changing the switch cases too.
        List<String> list = new ArrayList<>();
        list.add("分享到微信");
        list.add("分享到QQ");
        list.add("保存图片");

        BottomPopupDialog bottomPopupDialog = new BottomPopupDialog(this, list);
        bottomPopupDialog.showCancelBtn(true);
        bottomPopupDialog.show();
        bottomPopupDialog.setCancelable(true);
        bottomPopupDialog.setOnItemClickListener((view, position) -> {
            switch (position) {
                case 0: {
                    // Sharing starts only when the client app is installed; otherwise a toast
                    // reports that WeChat is missing and nothing is shared.
                    if (AppIsInstalled.isWeixinInstalled(MeetingQRCodeActivity.this)) {
                        showShareByWechat();
                    } else {
                        ToastUtil.showToast(MeetingQRCodeActivity.this, "未安装微信");
                    }
                    break;
                }
                case 1: {
                    if (AppIsInstalled.isQQClientInstalled(MeetingQRCodeActivity.this)) {
                        showShareByQQ();
                    } else {
                        ToastUtil.showToast(MeetingQRCodeActivity.this, "未安装QQ");
                    }
                    break;
                }
                case 2: {
                    RxPermissionUtil.requestStoragePermission(MeetingQRCodeActivity.this)
                            .subscribe(hasPermission -> {
                                if (hasPermission) {
                                    // The file name is the configured image path followed by the
                                    // current time in milliseconds and ".jpeg", so saves made at
                                    // different moments get distinct names.
                                    String imagePath = ConfigSP.getImagePath() + System.currentTimeMillis() + ".jpeg";
                                    ImageUtil.saveViewToGallery(MeetingQRCodeActivity.this, mQRIv, imagePath, 100);
                                    ToastUtil.showToast(MeetingQRCodeActivity.this, Toast.LENGTH_SHORT, "已成功保存至相册");
                                } else {
                                    ToastUtil.showToast(MeetingQRCodeActivity.this, "请打开读写手机存储权限！");
                                }
                            });
                    break;
                }
            }
            // Every menu choice closes the dialog, including the cases where the client app is
            // missing.
            bottomPopupDialog.dismiss();
        });
        bottomPopupDialog.setOnDismissListener(dialog -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void back() {
        // The conference main screen is brought back through the module service before this
        // activity finishes.
        ModuleServiceFactory.getInstance().getConferenceComponentService().backToConferenceMain(this);
        finish();
    }

    /**
     * 分享微信
     */
    private void showShareByWechat() {
        // The image is shared by its URL, not by the rendered bitmap, with the share type set to
        // an image for WeChat.
        final Platform.ShareParams wechat = new Platform.ShareParams();
        wechat.setImageUrl(url);
        wechat.setShareType(Platform.SHARE_IMAGE);
        Platform platformWechat = ShareSDK.getPlatform(Wechat.NAME);
        platformWechat.SSOSetting(true);
        platformWechat.setPlatformActionListener(this); // 设置分享事件回调
        platformWechat.share(wechat);
    }

    /**
     * 分享QQ
     */
    private void showShareByQQ() {
        // Uses the same url as the WeChat path but sets no share type.
        final Platform.ShareParams qq = new Platform.ShareParams();
        qq.setImageUrl(url);
        Platform platformQQ = ShareSDK.getPlatform(QQ.NAME);
        platformQQ.setPlatformActionListener(this); // 设置分享事件回调
        platformQQ.share(qq);
    }

    // 分享成功的ShareSDK回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reports success for both WeChat and QQ shares, because the activity registers itself on
        // each platform; the platform name in the log tells them apart.
        LogUtil.i("分享到:==>>>" + platform.getName() + ",成功");
        ToastUtil.showToast(MeetingQRCodeActivity.this, "分享成功");
    }

    // 分享失败的ShareSDK回调
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable's message is shown to the user and also logged together with the action
        // code passed in as i.
        ToastUtil.showToast(MeetingQRCodeActivity.this, "分享失败:" + throwable.getMessage());
        LogUtil.i("分享到:==>>>" + platform.getName() + ",失败，错误码：" + i + ",message：" + throwable.getMessage());
    }

    // 分享取消的ShareSDK回调
    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToast(MeetingQRCodeActivity.this, "取消分享");
        LogUtil.i("分享到:==>>>" + platform.getName() + ",取消分享,失败，错误码：" + i);
    }
}
