/*
 * Collects conference settings through chainable setters, then in build copies them into a
 * ConferenceConfig and passes it to the given ConferenceService's create. Each setter stores one
 * value and returns the same builder, so setters can be called in any order before build. Any
 * setting left unset keeps its field default.
 */
package com.garsavan.meeting_conference.service

import cube.service.conference.ConferenceService
import cube.service.conference.model.ConferenceConfig
import cube.service.group.GroupType

class CreateConferenceBuilder {
    var isMux: Boolean = false
    var force: Boolean = false
    var number: String = "0"
    var maxMember: Int = 9
    var startTime: Long = 0
    var duration: Long = 0
    var autoNotify: Boolean = false
    /**
     * maxNumber is separate from maxMember, and both default to 9.
     */
    var maxNumber: Long = 9

    fun isMux(isMux: Boolean): CreateConferenceBuilder {
        this.isMux = isMux
        return this
    }

    fun force(force: Boolean): CreateConferenceBuilder {
        this.force = force
        return this
    }

    fun number(number: String): CreateConferenceBuilder {
        this.number = number
        return this
    }

    fun maxMember(maxMember: Int): CreateConferenceBuilder {
        this.maxMember = maxMember
        return this
    }

    fun startTime(startTime: Long): CreateConferenceBuilder {
        this.startTime = startTime
        return this
    }

    fun duration(duration: Long): CreateConferenceBuilder {
        this.duration = duration
        return this
    }

    fun autoNotify(autoNotify: Boolean): CreateConferenceBuilder {
        this.autoNotify = autoNotify
        return this
    }

    fun maxNumber(maxNumber: Long): CreateConferenceBuilder {
        this.maxNumber = maxNumber
        return this
    }


    /**
     * Returns nothing, so whatever create produces is not passed back to the caller. Each call to
     * build sends one more create request with the current settings.
     */
    fun build(conferenceService: ConferenceService, cubeIdList: List<String>) {

        // The group type is always SFU_VIDEO_CALL, whatever the builder holds.
        val config = ConferenceConfig(GroupType.SFU_VIDEO_CALL, "")

        //单人音视频呼叫模式开关
        config.isMux = isMux

        //强制创建会议
        config.force = force

        //会议号
        config.number = number

        //指定会议最大成员数量，如无指定将默认为9。
        config.maxMember = maxMember

        //设置会议开始（定时会议）的时间。
        config.startTime = startTime

        //会议持续时间。
        config.duration = duration

        //自动通知开关
        config.autoNotify = autoNotify

        //会议支持最大的参与成员数量。
        config.maxNumber = maxNumber

        //入会用户
        config.members = cubeIdList

        conferenceService.create(config)

    }
}
