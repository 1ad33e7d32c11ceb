/*
 * Converts phone-contact entries between the view model, the database model and server user
 * records. View-to-database conversion keeps only the first phone number and can mark whether that
 * number is registered. Database-to-view conversion wraps the single stored number back into a
 * one-element list. The list methods return a new empty list for empty input and skip null
 * results.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import android.text.TextUtils;

import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：此类用于转换手机联系人的数据，将DB的数据转换为View的数据，反之亦可
 */
public class MobileMapper {

    /**
     * 将View数据转为DB数据，并设置isRegister属性
     */
    public static List<PhoneDBModel> convert(List<PhoneContactViewModel> viewModelList, List<String> registeredMobiles) {
        if (EmptyUtil.isEmpty(viewModelList)){
            return new ArrayList<>();
        }

        List<PhoneDBModel> phoneDBModelList = new ArrayList<>();
        PhoneDBModel dbModel;
        for (PhoneContactViewModel viewModel : viewModelList) {
            // The single-item convert overload does the field copy; registration is applied
            // afterwards, to each model that came back non-null.
            dbModel = convert(viewModel);
            if (dbModel != null) {
                //设置手机是否注册
                if (!EmptyUtil.isEmpty(registeredMobiles)) {
                    // Each entry of registeredMobiles is compared as a string against the stored phone. When
                    // registeredMobiles is empty, isRegister is left unset.
                    dbModel.realmSet$isRegister(registeredMobiles.contains(dbModel.realmGet$phone()));
                }
                phoneDBModelList.add(dbModel);
            }
        }
        return phoneDBModelList;
    }

    public static List<PhoneContactViewModel> convertViewModel(List<PhoneDBModel> models) {
        if (EmptyUtil.isEmpty(models)){
            return new ArrayList<>();
        }

        List<PhoneContactViewModel> viewModels = new ArrayList<>();
        PhoneContactViewModel viewModel;
        for (PhoneDBModel dbModel : models) {
            viewModel = convertViewModel(dbModel);
            if (viewModel != null) {
                viewModels.add(viewModel);
            }
        }
        return viewModels;
    }

    public static PhoneDBModel convert(PhoneContactViewModel viewModel) {
        // Only the first entry of phones is stored, so phones must hold at least one number, and
        // any further numbers are lost on the way back through convertViewModel.
        if (viewModel == null) return null;

        PhoneDBModel dbModel = new PhoneDBModel();
        dbModel.realmSet$face(viewModel.face);
        dbModel.realmSet$phone(viewModel.phones.get(0));
        dbModel.realmSet$name(viewModel.name);
        return dbModel;
    }

    public static PhoneContactViewModel convertViewModel(PhoneDBModel dbModel) {
        if (dbModel == null) return null;

        PhoneContactViewModel viewModel = new PhoneContactViewModel();
        viewModel.face = dbModel.realmGet$face();
        // A fresh list is built on each call, so the returned view model never shares its phones
        // list with another.
        viewModel.phones = new ArrayList<>();
        viewModel.phones.add(dbModel.realmGet$phone());
        viewModel.name = dbModel.realmGet$name();
        return viewModel;
    }

    public static List<PhoneContactViewModel> convertViewModelByUserInfo(List<UserInfoData> userInfoDataList){
        if (userInfoDataList == null || userInfoDataList.isEmpty()){
            return new ArrayList<>();
        }
        List<PhoneContactViewModel> models = new ArrayList<>();
        PhoneContactViewModel model;
        for (UserInfoData data : userInfoDataList) {
            model = convertViewModel(data);
            if (model != null){
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Fills contactName rather than name, preferring the remark and falling back to the nickname
     * when the remark is null or empty.
     */
    public static PhoneContactViewModel convertViewModel(UserInfoData data){
        if (data == null){
            return null;
        }
        PhoneContactViewModel model = new PhoneContactViewModel();
        model.phones = new ArrayList<>();
        model.phones.add(data.mobile);
        model.face = data.headShot;
        model.uid = data.uid;
        model.contactName = TextUtils.isEmpty(data.remark) ? data.nickName : data.remark;
        // Maps isConcat 1 to type 1 and every other value, for example 0 or 2, to type 2.
        model.type = data.isConcat != 1 ? 2 : 1;
        return model;
    }
}
