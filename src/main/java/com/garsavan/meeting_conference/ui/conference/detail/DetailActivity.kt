/*
 * Shows details of the current conference: when the view is set up, it reads the start time,
 * conference id, topic and creator from the shared ConferenceDataRepository into the layout's
 * rows. On back, it opens the conference main screen and stops the floating view service before
 * closing.
 */
package com.garsavan.meeting_conference.ui.conference.detail

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.ui.conference.floating.FloatingViewService
import kotlinx.android.synthetic.main.activity_conference_detail.*

@Route(path = "/conference/detail")
class DetailActivity : BaseMVPActivity<DetailContract.View, DetailContract.Presenter>(), DetailContract.View {

    override var presenter: DetailContract.Presenter = DetailPresenter()

    override fun layoutId(): Int {
        return R.layout.activity_conference_detail
    }

    override fun initView() {
        tvCenterInTitle.text = "会议详情"
        val curConferenceInfo = ConferenceDataRepository.curConferenceInfo
        // The !! throws if there is no current conference or beginTime is null, so topicName is
        // read from a non-null curConferenceInfo.
        tv_time.setCenterString(TimeUtils.millis2String(curConferenceInfo?.beginTime!!))
        tv_conference_id.setCenterString(ConferenceDataRepository.conferenceId)
        // The creator may be null; the safe call then passes null instead of the creator's
        // conferenceName.
        val creator = ConferenceDataRepository.getConferenceCreator()
        tv_topic.setCenterString(curConferenceInfo!!.topicName)
        tv_creator.setCenterString(creator?.conferenceName)
    }

    override fun onBackPressed() {
        // Navigating and stopping FloatingViewService happen before super.onBackPressed finishes
        // this activity.
        Navigator.toConferenceMain(false, "", "", "")
        stopService(Intent(this, FloatingViewService::class.java))
        super.onBackPressed()
    }
}
