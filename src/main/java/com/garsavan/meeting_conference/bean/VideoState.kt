package com.garsavan.meeting_conference.bean

//视频流状态
enum class VideoState {
    /**
     * Audio-only streams reuse Loading and Close, so neither state alone implies a video track.
     */
    Empty    , //空，没有视频这个人
    Loading ,  //视频空挡期，等待加载 或者 纯音频，等待加载
    Open  ,    //正常显示
    Close   //视频关闭 或者 纯音频，纯音频关闭
}
