/*
 * Wraps the conference module service in static helpers and keeps the invite selection for
 * meetings. Most methods forward straight to the service instance obtained once when the class
 * loads. syncInviteInfo records the chosen members in two static lists and converts them to
 * service beans. saveInviteMemberToDB later stores the accumulated list and clears both lists once
 * the insert reports back, while getInviteList hands out a copy of the latest selection.
 */
package com.garsavan.spap_meeting.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.meeting.lib_common.widget.CommonToast;
import com.garsavan.meeting.module_service.BookMemberBean;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting.module_service.service.MConferenceService;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.mapper.RecentMapper;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件service调用类
 */

public class ComponentUtils {

    /**
     * Resolved once at class load, and every forwarding method below uses this same instance.
     */
    private static final MConferenceService mConferenceService = ModuleServiceFactory.getInstance().mConferenceService;

    /**
     * inviteList grows with each sync until cleared, while inviteListTemp is replaced on each
     * sync.
     */
    private static List<SelectMemberViewModel> inviteList = new ArrayList<>();//累计邀请的所有参会人
    private static List<SelectMemberViewModel> inviteListTemp = new ArrayList<>();//选择参会人界面传过来的数据

    /**
     * 功能： 创建会议，当前已存在会议时提示
     */
    public static void createConference(FragmentActivity activity, BookMemberBean memberBean) {
        // If a meeting is already running, only a toast is shown. Otherwise Wi-Fi starts the
        // meeting at once, and other networks go through a confirmation dialog that makes the same
        // two calls.
        if (!mConferenceService.hasConference()) {
            //网络为wifi时直接邀请
            if (NetworkUtil.isWifi(activity)) {
                mConferenceService.inviteWhenCreate(memberBean);
                mConferenceService.createConference(activity);
                //网络为非wifi时要提示用户
            } else {
                showNetWorkDialog(activity, memberBean);
            }
        } else {
            CommonToast.show("当前有会议在进行…");
        }
    }

    //是否当前存在会议
    public static boolean hasConference() {
        return mConferenceService.hasConference();
    }

    //预约
    public static void bookConference() {
        mConferenceService.bookConference();
    }

    //加入
    public static void joinConference(FragmentActivity activity) {
        mConferenceService.joinConference(activity);
    }

    //我的会议
    public static void myConference() {
        mConferenceService.myConference();
    }

    //同步登录相关数据
    public static void syncData() {
        UserInfoData userInfoData = UserSP.getInstance().getUserInfo();
        String accessToken = UserSP.getInstance().getToken();
        String ticket = UserSP.getInstance().getTicket();
        // userInfoData is dereferenced directly, so stored user info must exist here. The uid is
        // turned into a string by concatenation.
        mConferenceService.syncUserData(userInfoData.uid + "", accessToken, ticket, userInfoData.nickName, userInfoData.headShot, userInfoData.mobile);
    }

    //更新用户昵称
    public static void updateNickname(String nickname) {
        mConferenceService.updateNickname(nickname);
    }

    //切换麦克风状态
    public static void changeMicState() {
        mConferenceService.changeMicState();
    }

    //切换摄像头状态
    public static void changeCameraState() {
        mConferenceService.changeCameraState();
    }

    //进会时麦克风状态
    public static boolean audioEnableWhenEntry() {
        return mConferenceService.getMicState();
    }

    //进会时摄像头状态
    public static boolean videoEnableWhenEntry() {
        return mConferenceService.getCameraState();
    }

    //退出登录
    public static void logout() {
        mConferenceService.logout();
    }

    //同步当前选择的邀请人信息到会议组件
    public static void syncInviteInfo(List<SelectMemberViewModel> selectList) {
        // A null or empty selection is ignored and leaves both stored lists untouched.
        if (EmptyUtil.isEmpty(selectList)) return;
        // The members are recorded before conversion so that saveInviteMemberToDB can later
        // persist them.
        saveInviteMember(selectList);
        ArrayList<BookMemberBean> tempList = new ArrayList<>();
        for (SelectMemberViewModel viewModel : selectList) {
            BookMemberBean bean = new BookMemberBean();
            bean.nickname = viewModel.nickname;
            bean.avatar = viewModel.avatar != null ? viewModel.avatar : "";
            // Only type 1 counts as a user. Types 1 and 2 carry a mobile number, type 3 carries an
            // email, and any other type leaves both fields unset. Null strings become empty
            // strings.
            bean.isUser = viewModel.type == 1;

            switch (viewModel.type) {
                case 1:
                case 2:
                    bean.mobile = viewModel.mobile != null ? viewModel.mobile : "";
                    break;
                case 3:
                    bean.email = viewModel.email != null ? viewModel.email : "";
                    break;
            }

            tempList.add(bean);
        }
        mConferenceService.syncInviteInfo(tempList);
    }

    private static void saveInviteMember(List<SelectMemberViewModel> temp) {
        inviteList.addAll(temp);
        // Keeps the caller's list object itself rather than a copy, so clearInviteMember also
        // empties that list.
        inviteListTemp = temp;
    }

    //保存参与人到本地数据库
    public static void saveInviteMemberToDB() {
        // Nothing is written when no invitations have been synced since the last clear.
        if (inviteList.size() <= 0) return;
        DatabaseFactory.getRecentDao().insertOrUpdate(RecentMapper.convertDBModel(inviteList))
                .subscribe(new OnNextSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.iWithoutTime("预约会议保存参会成员到本地数据库", inviteList.toString());
                        // The lists are cleared only after the insert emits a result; until then
                        // they stay available for another save.
                        clearInviteMember();
                    }
                });
    }

    //清空邀请人列表
    public static void clearInviteMember() {
        inviteList.clear();
        inviteListTemp.clear();
    }

    //获取当前选择的参会人列表
    public static List<SelectMemberViewModel> getInviteList() {
        // Returns a copy, so callers can change it without touching the stored selection.
        return new ArrayList<>(inviteListTemp);
    }

    //销毁会议
    public static void destroyConference(Activity activity) {
        mConferenceService.destroyConference(activity);
    }

    //结束当前会议界面
    public static void finishConferenceActivity() {
        mConferenceService.finishConferenceActivity();
    }

    //非wifi环境弹box
    private static void showNetWorkDialog(FragmentActivity activity, BookMemberBean memberBean) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_submit_tips, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The transparent window background means only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view);
        // A touch outside the dialog doesn't close it; the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        TextView submitTv = (TextView) view.findViewById(R.id.submit_tv);//继续
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);//取消
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        titleTv.setText("流量提醒");
        contentTv.setText("当前为非WIFI环境，入会将消耗一定流量，是否继续");
        submitTv.setText("继续");
        submitTv.setOnClickListener(v -> {
            dialog.dismiss();
            // Makes the same calls, in the same order, as the Wi-Fi path in createConference.
            mConferenceService.inviteWhenCreate(memberBean);
            mConferenceService.createConference(activity);
        });
        cancelTv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // Runs after show(), once the dialog window is set up. The width is 270 dp.
        dialog.getWindow().setLayout(ScreenUtil.dip2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //检查系统版本并跳转到会议界面
    public static void checkOSVersionAndJump2Conference(Activity activity) {
        mConferenceService.checkOSVersionAndJump2Conference(activity);
    }

    /**
     * 主界面按home键时显示会议通知
     */
    public static void addNotificationWhenHomePressed(Activity activity) {
        mConferenceService.showNotificationOnHomePress(activity);
    }

}
