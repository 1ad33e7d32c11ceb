/*
 * Binds one NoticeViewModel to an item_notification row: title, formatted begin time, topic,
 * conference number, an optional password line and a notification time. Most lines are filled
 * through string resources with a placeholder, so the label wording lives in the resources.
 */
package com.garsavan.spap_meeting.ui.notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ServiceNotificationAdapter extends BaseRecyclerViewAdapter<NoticeViewModel, BaseRecyclerViewHolder> {

    public ServiceNotificationAdapter(int layoutResId, List<NoticeViewModel> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, NoticeViewModel noticeViewModel, int position) {
        TextView titleTv = (TextView) holder.getView(R.id.title_tv);
        TextView timeTv = (TextView) holder.getView(R.id.time_tv);
        TextView subjectTv = (TextView) holder.getView(R.id.subject_tv);
        TextView numberTv = (TextView) holder.getView(R.id.number_tv);
        TextView passwordTv = (TextView) holder.getView(R.id.password_tv);
        TextView notificationTimeTv = (TextView) holder.getView(R.id.notification_time_tv);

        titleTv.setText(noticeViewModel.title);
        // The begin time uses the pattern yyyy年MM月dd日HH:mm, which is year, month and day followed
        // by 24-hour time.
        timeTv.setText(mContext.getString(R.string.notification_conference_time, DateUtil.dateToString(noticeViewModel.beginTime, "yyyy年MM月dd日HH:mm")));
        subjectTv.setText(mContext.getString(R.string.notification_conference_subject, noticeViewModel.topic));
        numberTv.setText(mContext.getString(R.string.notification_conference_number, noticeViewModel.conNo));
        // Visibility is set in both branches because rows are reused: a row that showed a password
        // for one item must hide it for an item with no conCode.
        if (TextUtils.isEmpty(noticeViewModel.conCode)) {
            passwordTv.setVisibility(View.GONE);
        } else {
            passwordTv.setVisibility(View.VISIBLE);
            passwordTv.setText(mContext.getString(R.string.notification_conference_password, noticeViewModel.conCode));
        }
        // The notification time comes from createTime, not beginTime.
        notificationTimeTv.setText(DateUtil.getNotifiTime(noticeViewModel.createTime));
    }

}
