/*
 * Carries out the main app's share and invite requests through ShareSDK. Each share method first
 * checks that the target client app is installed, and if it is not, shows a toast and returns.
 * Otherwise it fills a ShareParams, looks up the Wechat or QQ platform and shares with this object
 * as the listener. The three listener callbacks then report success, failure or cancellation by
 * toast, and the invite-member calls are passed straight to ComponentUtils.
 */
package com.garsavan.spap_meeting;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.AppUtils;
import com.garsavan.meeting.lib_common.widget.CommonToast;
import com.garsavan.meeting.module_service.service.MainAppService;
import com.garsavan.spap_meeting.utils.ComponentUtils;

import java.util.HashMap;

public class MainAppServiceImpl implements MainAppService, PlatformActionListener {


    @Override
    public void shareToWX(String imagePath) {
        // The package name is checked before any ShareSDK work, so a missing client never reaches
        // the platform.
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            CommonToast.show("未检测到微信");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(imagePath);//网络图片
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.SSOSetting(true);
        // Registering this object routes the outcome of the share to onComplete, onError or
        // onCancel below.
        wx.setPlatformActionListener(this);//分享监听
        wx.share(sp);
    }

    @Override
    public void shareToQQ(String imagePath) {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            CommonToast.show("未检测到QQ");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(imagePath);//网络图片
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);//分享监听
        qq.share(sp);

    }

    @Override
    public void shareWebToWX(String title, String content, String url, String imagePath) {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            CommonToast.show("未检测到微信");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // For a web page the Wechat platform takes the link through setUrl, while the QQ variant
        // below passes it through setTitleUrl.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(url);
        sp.setImageUrl(imagePath);//网络图片
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.SSOSetting(true);
        wx.setPlatformActionListener(this);//分享监听
        wx.share(sp);
    }

    @Override
    public void shareWebToQQ(String title, String content, String url, String imagePath) {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            CommonToast.show("未检测到QQ");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(url);
        sp.setImageUrl(imagePath);//网络图片
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);//分享监听
        qq.share(sp);
    }


    /**
     * Invite-member storage is handled in ComponentUtils; this class only forwards the call.
     */
    @Override
    public void saveInviteMemberToDB() {
        ComponentUtils.saveInviteMemberToDB();
    }

    @Override
    public void clearInviteMember() {
        ComponentUtils.clearInviteMember();
    }

    /**
     * The platform, action code and result map are ignored; every successful share shows the same
     * message.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        CommonToast.show("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        CommonToast.show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        CommonToast.show("取消分享");
    }
}
