/*
 * Declares callbacks that keep member data in step with kicks, joins, quits, mutes and full
 * resets.
 */
package com.garsavan.meeting_conference.service

import cube.service.conference.model.ConferenceStream
import cube.service.user.model.User

interface IConferenceData {
    fun kickMember(kickMemberId: String)

    fun memberJoined(conferenceStream: ConferenceStream?)

    fun memberQuit(quitMember: User?)

    fun memberMute(cubeId: String?)

    fun resetData()
}
