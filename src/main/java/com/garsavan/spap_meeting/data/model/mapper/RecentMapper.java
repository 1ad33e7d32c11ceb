/*
 * Converts recent-call history between server records, database models and view models. Server
 * history goes straight to view models through convert(RecentHistory) or to database models
 * through convertByData. Selected members become database models through
 * convert(SelectMemberViewModel), and stored models become view models through
 * convert(RecentDBModel). Both server paths pick an identifying tag in the same order: uid first,
 * then mobile, then email. List methods return a new empty list for empty input and skip null
 * results.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import android.text.TextUtils;

import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.data.model.response.HistoryData;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentMapper {

    /**
     * 将DB数据转成View数据
     */
    public static List<RecentViewModel> convertViewModel(List<RecentDBModel> dbModels){
        if (EmptyUtil.isEmpty(dbModels)){
            return new ArrayList<>();
        }

        List<RecentViewModel> viewModels = new ArrayList<>();
        RecentViewModel viewModel;
        for (RecentDBModel dbModel : dbModels) {
            viewModel = convert(dbModel);
            if (viewModel != null){
                viewModels.add(viewModel);
            }
        }

        return viewModels;
    }

    /**
     * Empty input at either level, the wrapper or its historyList, yields a new empty list.
     */
    public static List<RecentViewModel> convertViewModelByData(HistoryData historyData){
        if (EmptyUtil.isEmpty(historyData)){
            return new ArrayList<>();
        }

        if (EmptyUtil.isEmpty(historyData.historyList)){
            return new ArrayList<>();
        }

        List<RecentViewModel> viewModels = new ArrayList<>();
        RecentViewModel viewModel;
        for (HistoryData.RecentHistory historyDataBean : historyData.historyList) {
            viewModel = convert(historyDataBean);
            if (viewModel != null){
                viewModels.add(viewModel);
            }
        }

        return viewModels;
    }

    /**
     * 将数据转成DB数据
     */
    public static List<RecentDBModel> convertDBModel(List<SelectMemberViewModel> viewModels){
        if (EmptyUtil.isEmpty(viewModels)){
            return new ArrayList<>();
        }
        List<RecentDBModel> dbModels = new ArrayList<>();
        RecentDBModel dbModel;
        for (SelectMemberViewModel viewModel : viewModels) {
            dbModel = convert(viewModel);
            if (dbModel != null){
                dbModels.add(dbModel);
            }
        }

        return dbModels;
    }

    public static List<RecentDBModel> convertDBModel(HistoryData historyData){
        if (EmptyUtil.isEmpty(historyData)){
            return new ArrayList<>();
        }
        if (EmptyUtil.isEmpty(historyData.historyList)){
            return new ArrayList<>();
        }

        List<RecentDBModel> dbModels = new ArrayList<>();
        RecentDBModel dbModel;
        for (HistoryData.RecentHistory historyDataBean : historyData.historyList) {
            dbModel = convertByData(historyDataBean);
            if (dbModel != null){
                dbModels.add(dbModel);
            }
        }

        return dbModels;
    }

    public static RecentViewModel convert(RecentDBModel dbModel){
        if (dbModel == null) return null;

        RecentViewModel viewModel = new RecentViewModel();
        viewModel.tag = dbModel.realmGet$tag();
        // This avatar copy is overwritten by whichever branch below runs.
        viewModel.avatar = dbModel.realmGet$avatar();
        viewModel.id = dbModel.realmGet$id();
        viewModel.mobile = dbModel.realmGet$mobile();
        viewModel.email = dbModel.realmGet$email();
        // A non-zero id marks a known user, whose name falls back from remark to nickname, mobile
        // and then email. Rows with id 0 skip remark and nickname, use the mobile or else the
        // email, and get an empty avatar. Example: id 0 with mobile "123" gives nickName "123" and
        // avatar "".
        if (dbModel.realmGet$id() != 0){
            viewModel.nickName = TextUtils.isEmpty(dbModel.realmGet$remark())
                    ? TextUtils.isEmpty(dbModel.realmGet$nickname())
                    ? TextUtils.isEmpty(dbModel.realmGet$mobile())
                    ? dbModel.realmGet$email()
                    : dbModel.realmGet$mobile()
                    : dbModel.realmGet$nickname()
                    : dbModel.realmGet$remark();
            viewModel.avatar = dbModel.realmGet$avatar();
        }else {
            viewModel.nickName = TextUtils.isEmpty(dbModel.realmGet$mobile()) ?
                    dbModel.realmGet$email() : dbModel.realmGet$mobile();
            viewModel.avatar = "";
        }

        return viewModel;
    }

    public static RecentViewModel convert(HistoryData.RecentHistory data){
        if(data == null){
            return null;
        }

        RecentViewModel viewModel = new RecentViewModel();
        //tag根据优先级来设定
        if (data.uid != 0){
            viewModel.tag = String.valueOf(data.uid);
        }else if (!TextUtils.isEmpty(data.mobile)){
            viewModel.tag = data.mobile;
        }else if (!TextUtils.isEmpty(data.email)){
            viewModel.tag = data.email;
        }

        viewModel.id = data.uid;
        // Unlike convertByData, strings are copied as they are, so null stays null here.
        viewModel.avatar = data.headShot;
        viewModel.mobile = data.mobile;
        viewModel.email = data.email;
        // If remark, nickname, mobile and email are all empty, nickName stays unset.
        if (!TextUtils.isEmpty(data.remark)){
            viewModel.nickName = data.remark;
        }else if (!TextUtils.isEmpty(data.nickName)){
            viewModel.nickName = data.nickName;
        }else if (!TextUtils.isEmpty(data.mobile)){
            viewModel.nickName = data.mobile;
        }else if (!TextUtils.isEmpty(data.email)){
            viewModel.nickName = data.email;
        }

        return viewModel;

    }

    /**
     * No remark is set on these rows, so a remark reaches stored rows only through convertByData.
     */
    public static RecentDBModel convert(SelectMemberViewModel viewModel){
        if (viewModel == null) return null;

        RecentDBModel dbModel = new RecentDBModel();
        dbModel.realmSet$tag(viewModel.tag);
        dbModel.realmSet$id(viewModel.uid);
        dbModel.realmSet$avatar(viewModel.avatar);
        dbModel.realmSet$mobile(viewModel.mobile);
        dbModel.realmSet$email(viewModel.email);
        dbModel.realmSet$nickname(viewModel.nickname);
        dbModel.realmSet$type(viewModel.type);
        dbModel.realmSet$updateTime(viewModel.updateTime);

        return dbModel;
    }

    public static RecentDBModel convertByData(HistoryData.RecentHistory data){
        if(data == null){
            return null;
        }

        RecentDBModel dbModel = new RecentDBModel();
        // This uses the same tag order as convert(RecentHistory), so a row stored here and a view
        // model built directly from the same record carry the same tag.
        if (data.uid != 0){
            dbModel.realmSet$tag(String.valueOf(data.uid));
        }else if (!TextUtils.isEmpty(data.mobile)){
            dbModel.realmSet$tag(data.mobile);
        }else if (!TextUtils.isEmpty(data.email)){
            dbModel.realmSet$tag(data.email);
        }
        dbModel.realmSet$id(data.uid);
        // Null or empty strings are stored as empty strings.
        dbModel.realmSet$avatar(TextUtils.isEmpty(data.headShot) ? "" : data.headShot);
        dbModel.realmSet$mobile(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
        dbModel.realmSet$email(TextUtils.isEmpty(data.email) ? "" : data.email);
        dbModel.realmSet$nickname(TextUtils.isEmpty(data.nickName) ? "" : data.nickName);
        dbModel.realmSet$remark(TextUtils.isEmpty(data.remark) ? "" : data.remark);

        //将历史记录类型映射为本地存储的类型
        switch (data.type){
            case 1:
                dbModel.realmSet$type(data.uid != 0 ? 1 : 2);
                break;
            case 2:
                dbModel.realmSet$type(4);
                break;
            case 3:
                dbModel.realmSet$type(3);
                break;
        }

        dbModel.realmSet$updateTime(data.updateTime);

        return dbModel;
    }
}
