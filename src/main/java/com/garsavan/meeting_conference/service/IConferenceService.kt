/*
 * Declares the conference operations in order of use: configure and start the engine, log in,
 * create or join, kick, quit, and handle departures or new streams.
 */
package com.garsavan.meeting_conference.service

import android.content.Context
import cube.service.conference.model.ConferenceStream
import cube.service.user.model.User

interface IConferenceService {

    fun configNdStartEngine(context: Context)

    fun loginToEngine(cubeId: String, cubeToken: String)

    fun createConference()

    fun joinConference(conferenceId: String, videoEnable: Boolean)

    fun kickOutTheMember(cubeId: String)

    /**
     * Callers that omit the argument pass false.
     */
    fun quitConference(needShutdownEngine: Boolean = false)

    fun memberQuit(quitMember: User?)

    fun onNewStreamAdded(conferenceStream: ConferenceStream?)
}
