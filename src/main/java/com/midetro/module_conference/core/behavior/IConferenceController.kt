package com.midetro.module_conference.core.behavior

/**
 * Actions taken during a live meeting; members are addressed by jid, and the mute methods take
 * flags telling who started the change.
 */
interface IConferenceController{

    // 更改用户名
    fun changeUsername(username:String)

    // 静音自己
    fun muteMyself(operateByMyself:Boolean)

    // 管理员静音成员
    fun managerMute(jid:String, isMute:Boolean)

    //当前成员被静音
    fun curMemberBeMute(operate:Boolean)

    //当前成员被解锁静音
    fun unlockCurMemberMute()

    // 静音当前成员
    fun muteCurMember()

    //全体静音操作
    fun operateMuteAll(mute: Boolean)

    // 无缝切换音视频
    fun switchCameraAndAudio()

    //无缝切换摄像头
    fun switchCamera()

    // 切换扬声器
    fun switchSpeaker()

    //踢出成员
    fun kickMember(jid:String)

    //结束会议
    fun destroyMeeting(isEnd:Boolean)

    // 离开会议
    fun exitMeeting()

    //直接重置
    fun reset()

    // 转让管理员
    fun transferManager(jid:String)

    // 获取管理权限
    fun getManagerPrivilege()

    //聊天
    fun postMessage(message: String)

    //延迟会议
    fun delay(min: Int)

}
