/*
 * Copies server notice records into notice view models field for field, with no defaults or
 * transformation. The list method returns a new empty list for null or empty input. Null entries
 * are dropped, so the result can be shorter than the input.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import com.garsavan.spap_meeting.data.model.response.NoticeData;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;

import java.util.ArrayList;
import java.util.List;

public class NoticeMapper {

    public static List<NoticeViewModel> convertViewModels(List<NoticeData> noticeDataList){
        if (noticeDataList == null || noticeDataList.isEmpty()){
            return new ArrayList<>();
        }
        List<NoticeViewModel> noticeViewModels = new ArrayList<>();
        NoticeViewModel viewModel;
        for (NoticeData noticeData : noticeDataList) {
            viewModel = convertViewModel(noticeData);
            if (viewModel != null){
                noticeViewModels.add(viewModel);
            }
        }
        return noticeViewModels;
    }

    /**
     * Every field is assigned directly, so a field added to NoticeData needs a matching line here
     * or it stays at its default in the view model.
     */
    public static NoticeViewModel convertViewModel(NoticeData noticeData){
        if (noticeData == null){
            return null;
        }
        NoticeViewModel viewModel = new NoticeViewModel();
        viewModel.beginTime = noticeData.beginTime;
        viewModel.conCode = noticeData.conCode;
        viewModel.conNo = noticeData.conNo;
        viewModel.createTime = noticeData.createTime;
        viewModel.endTime = noticeData.endTime;
        viewModel.updateTime = noticeData.updateTime;
        viewModel.isDelete = noticeData.isDelete;
        viewModel.isRead = noticeData.isRead;
        viewModel.nid = noticeData.nid;
        viewModel.noticeUid = noticeData.noticeUid;
        viewModel.subTitle = noticeData.subTitle;
        viewModel.title = noticeData.title;
        viewModel.topic = noticeData.topic;
        viewModel.type = noticeData.type;
        return viewModel;
    }
}
