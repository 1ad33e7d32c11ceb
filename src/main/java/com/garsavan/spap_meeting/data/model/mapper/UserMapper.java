/*
 * Builds the user view model from a server user record in two ways. One overload takes the
 * first-login, nickname and password flags from the caller. The other reads the nickname and
 * password flags from UserSP and the first-login flag from the record. Both log an error and
 * return null for a null record.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;

public class UserMapper {

    /**
     * A missing nickname becomes an empty string with no fallback to mobile, and company, sex and
     * isConcat are not filled.
     */
    public static UserViewModel convertUserViewModel(UserInfoData userInfoData, int isFirst, int isNickName, int isPwd){
        if (userInfoData == null){
            LogUtil.e("UserInfoData == null");
            return null;
        }
        UserViewModel userViewModel = new UserViewModel();
        userViewModel.avatar = TextUtils.isEmpty(userInfoData.headShot) ? "" : userInfoData.headShot;
        userViewModel.nickname = TextUtils.isEmpty(userInfoData.nickName) ? "" : userInfoData.nickName;
        userViewModel.time = userInfoData.durSurplus;
        userViewModel.uid = userInfoData.uid;
        userViewModel.isFirst = isFirst;
        userViewModel.isNickName = isNickName;
        userViewModel.isPwd = isPwd;
        userViewModel.mobile = TextUtils.isEmpty(userInfoData.mobile) ? "" : userInfoData.mobile;
        return userViewModel;
    }

    /**
     * 从服务器返回的UserInfoData 中获取相应的值转为 UserViewModel
     */
    public static UserViewModel convertUserViewModel(UserInfoData userInfoData){
        if (userInfoData == null){
            LogUtil.e("UserInfoData == null");
            return null;
        }
        UserViewModel userViewModel = new UserViewModel();
        userViewModel.avatar = TextUtils.isEmpty(userInfoData.headShot) ? "" : userInfoData.headShot;
        // Unlike the other overload, an empty nickname falls back to the mobile number, which may
        // itself be null.
        userViewModel.nickname = TextUtils.isEmpty(userInfoData.nickName) ? userInfoData.mobile : userInfoData.nickName;
        userViewModel.time = userInfoData.durSurplus;
        userViewModel.uid = userInfoData.uid;
        userViewModel.company = userInfoData.company;
        userViewModel.sex = userInfoData.sex;
        userViewModel.isConcat = userInfoData.isConcat;
        //是否设置过昵称  1是 2否
        userViewModel.isNickName = TextUtils.isEmpty(UserSP.getInstance().getIsNickName()) ? 2 : Integer.valueOf(UserSP.getInstance().getIsNickName());
        //是否设置过会议密码  2代表否 1代表是
        userViewModel.isPwd = TextUtils.isEmpty(UserSP.getInstance().getIsPwd()) ? 2 : Integer.valueOf(UserSP.getInstance().getIsPwd());
        userViewModel.isFirst = userInfoData.isFirst;
        userViewModel.mobile = TextUtils.isEmpty(userInfoData.mobile) ? "" : userInfoData.mobile;
        return userViewModel;
    }
}
