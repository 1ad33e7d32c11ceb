/*
 * Converts friend categories between the server response form, the Realm-backed database form and
 * the list view model. Server data comes in through the convertFrom overloads, which stamp a local
 * sync time, while stored rows go back out as response objects or as view models with deleted rows
 * filtered out. Exceptions inside a conversion are printed and turned into a null result.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.data.model.dbmodel.CategoryDBModel;
import com.garsavan.spap_meeting.data.model.response.CategoryVoData;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryMapper {

    public static CategoryDBModel convertFrom(CategoryVoData dataCategory) {
        if (dataCategory == null) {
            LogUtil.e("dataCategory can't be null");
            return null;
        }

        try {
            CategoryDBModel dbCategory = new CategoryDBModel();
            dbCategory.realmSet$categoryId(dataCategory.cgId);
            dbCategory.realmSet$categoryName(dataCategory.cgName);
            dbCategory.realmSet$isDefaultCategory(dataCategory.isDefault);
            dbCategory.realmSet$createTime(dataCategory.createTime);
            dbCategory.realmSet$updateTime(dataCategory.updateTime);
            // syncTime is the only field not copied from the response; it records the local clock
            // at conversion time, and the reverse conversion does not carry it back.
            dbCategory.realmSet$syncTime(System.currentTimeMillis());
            dbCategory.realmSet$friendCount(dataCategory.memCount);

            return dbCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other single-item converters this one has no null check, so a null row throws
     * here instead of returning null.
     */
    public static CategoryVoData convertFrom(CategoryDBModel dbCategory) {
        CategoryVoData voData = new CategoryVoData();
        voData.cgId = dbCategory.realmGet$categoryId();
        voData.cgName = dbCategory.realmGet$categoryName();
        voData.createTime = dbCategory.realmGet$createTime();
        voData.updateTime = dbCategory.realmGet$updateTime();
        voData.isDefault = dbCategory.realmGet$isDefaultCategory();
        voData.memCount = dbCategory.realmGet$friendCount();

        return voData;
    }

    public static List<CategoryDBModel> convertFrom(List<CategoryVoData> categoryList) {
        // Null and empty input both give a fresh empty list, not null; only an exception inside
        // the loop yields null.
        if (categoryList == null || categoryList.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            List<CategoryDBModel> targetList = new ArrayList<>();
            for (CategoryVoData category : categoryList) {
                // Null elements are not filtered: convertFrom logs them and returns null, which is
                // added as a null entry.
                targetList.add(convertFrom(category));
            }

            return targetList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SpapCategoryFriendViewModel buildCategoryListViewModel(CategoryDBModel dbCategory) {
        if (dbCategory == null) {
            return null;
        }

        SpapCategoryFriendViewModel vmCategoryFriend = new SpapCategoryFriendViewModel();
        vmCategoryFriend.cgId = dbCategory.realmGet$categoryId();
        vmCategoryFriend.cgName = dbCategory.realmGet$categoryName();
        vmCategoryFriend.friendCount = dbCategory.realmGet$friendCount();
        vmCategoryFriend.createTime = dbCategory.realmGet$createTime();
        vmCategoryFriend.updateTime = dbCategory.realmGet$updateTime();
        vmCategoryFriend.isDefault = dbCategory.realmGet$isDefaultCategory();

        return vmCategoryFriend;
    }

    public static List<SpapCategoryFriendViewModel> buildCategoryListViewModelList(List<CategoryDBModel> categoryDBModelList) {
        List<SpapCategoryFriendViewModel> viewModelList = new ArrayList<>();
        if (categoryDBModelList == null || categoryDBModelList.isEmpty()) {
            return viewModelList;
        }

        for (CategoryDBModel model : categoryDBModelList) {
            // Rows flagged deleted are skipped, so the view list can be shorter than the input; 5
            // rows with 2 deleted give 3 models.
            if (!model.realmGet$isDelete()){
                viewModelList.add(buildCategoryListViewModel(model));
            }
        }

        return viewModelList;
    }

}
