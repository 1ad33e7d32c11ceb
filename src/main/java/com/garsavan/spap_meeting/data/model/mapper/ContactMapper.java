/*
 * Converts server contact records into database models, and database models into the two view
 * models the screens use. The list methods share one pattern: null or empty input gives a new
 * empty list, each element goes through the single-item converter, and null results are dropped,
 * so the output can be shorter than the input. Within this class, server data reaches a view model
 * only by passing through a database model first, via convertDBModel and then convertViewModel or
 * convertUserViewModelList.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import android.text.TextUtils;

import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.response.ContactData;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class ContactMapper {

    public static List<ContactDBModel> convertDBModelList(List<ContactData> list) {
        if (list == null || list.isEmpty()){
            return new ArrayList<>();
        }
        List<ContactDBModel> models = new ArrayList<>();
        ContactDBModel model;
        for (ContactData data : list) {
            model = convertDBModel(data);
            if (model != null){
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Entries whose cid and contactsUid are both zero are filtered out here, because
     * convertViewModel returns null for them.
     */
    public static List<ContactViewModel> convertViewModelList(List<ContactDBModel> list) {
        if (list == null || list.isEmpty()){
            return new ArrayList<>();
        }
        List<ContactViewModel> models = new ArrayList<>();
        ContactViewModel model;
        for (ContactDBModel dbModel : list) {
            model = convertViewModel(dbModel);
            if (model != null){
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Unlike convertViewModelList, this keeps entries with zero ids, since convertUserViewModel
     * rejects only null.
     */
    public static List<UserViewModel> convertUserViewModelList(List<ContactDBModel> list) {
        if (list == null || list.isEmpty()){
            return new ArrayList<>();
        }
        List<UserViewModel> models = new ArrayList<>();
        UserViewModel model;
        for (ContactDBModel dbModel : list) {
            model = convertUserViewModel(dbModel);
            if (model != null){
                models.add(model);
            }
        }
        return models;
    }

    public static ContactViewModel convertViewModel(ContactDBModel model) {
        // A record with neither a cid nor a contact uid is treated as having no identity; one id
        // is enough to pass, for example cid 0 with contactsUid 42.
        if (model == null || (model.realmGet$cid() == 0 && model.realmGet$contactsUid() == 0)){
            return null;
        }
        ContactViewModel viewModel = new ContactViewModel();
        viewModel.cid = model.realmGet$cid();
        viewModel.uid = model.realmGet$contactsUid();
        viewModel.face = model.realmGet$headShot();
        // The display name falls back to the mobile number when the nickname is null or empty.
        viewModel.name = TextUtils.isEmpty(model.realmGet$nickName()) ? model.realmGet$mobile() : model.realmGet$nickName();
        viewModel.mobile = model.realmGet$mobile();
        viewModel.remark = model.realmGet$remark();
        viewModel.company = model.realmGet$company();
        viewModel.sex = model.realmGet$sex();
        //联系人使用uid来标示
        viewModel.tag = String.valueOf(model.realmGet$contactsUid());
        return viewModel;
    }

    /**
     * Copies every server field one to one with no defaults, so null strings from the server stay
     * null in the database model.
     */
    public static ContactDBModel convertDBModel(ContactData data) {
        if (data == null){
            return null;
        }
        ContactDBModel model = new ContactDBModel();
        model.realmSet$cid(data.cid);
        model.realmSet$company(data.company);
        model.realmSet$contactsUid(data.contactsUid);
        model.realmSet$createTime(data.createTime);
        model.realmSet$headShot(data.headShot);
        model.realmSet$masterUid(data.masterUid);
        model.realmSet$mobile(data.mobile);
        model.realmSet$nickName(data.nickName);
        model.realmSet$remark(data.remark);
        model.realmSet$sex(data.sex);
        model.realmSet$updateTime(data.updateTime);
        return model;
    }

    private static UserViewModel convertUserViewModel(ContactDBModel model){
        if (model == null) {
            return null;
        }
        UserViewModel userViewModel = new UserViewModel();
        // Avatar and mobile are normalised to empty strings, while remark, company and nickname
        // may still be null; nickname falls back to mobile as in convertViewModel.
        userViewModel.avatar = TextUtils.isEmpty(model.realmGet$headShot()) ? "" : model.realmGet$headShot();
        userViewModel.nickname = TextUtils.isEmpty(model.realmGet$nickName()) ? model.realmGet$mobile() : model.realmGet$nickName();
        userViewModel.uid = model.realmGet$contactsUid();
        userViewModel.cid = model.realmGet$cid();
        userViewModel.remark = model.realmGet$remark();
        userViewModel.company = model.realmGet$company();
        userViewModel.sex = model.realmGet$sex();
        userViewModel.mobile = TextUtils.isEmpty(model.realmGet$mobile()) ? "" : model.realmGet$mobile();
        return userViewModel;
    }

}
