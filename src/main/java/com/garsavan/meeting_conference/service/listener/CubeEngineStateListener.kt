/*
 * Mirrors Cube engine lifecycle callbacks into CubeManager.engineState. On start it also hands the
 * engine's conference service to ConferenceManager before marking the engine Started. On failure
 * it asks ConferenceManager to configure and start the engine again, using the Context supplied at
 * construction.
 */
package com.garsavan.meeting_conference.service.listener

import android.content.Context

import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.service.CubeManager

import cube.service.CubeEngine
import cube.service.common.CubeEngineListener
import cube.service.common.CubeState
import cube.service.common.model.CubeError

/**
 * 引擎启动状态监听
 */
class CubeEngineStateListener(val context: Context) : CubeEngineListener {
    private val tag = "CubeEngineStateListener>>"

    override fun onStarted() {
        LogUtil.i(tag, "onStarted")
        login()
        // Set before the state becomes Started, so code that sees Started finds the conference
        // service already handed over.
        ConferenceManager.setConferenceService(CubeEngine.getInstance().conferenceService)
        CubeManager.engineState = CubeManager.EngineState.Started
    }

    override fun onStopped() {
        LogUtil.i(tag, "onStopped")
        CubeManager.engineState = CubeManager.EngineState.Stop
    }

    override fun onStateChange(cubeState: CubeState?) {
        LogUtil.i(tag, "onStateChange>> 当前状态 $cubeState")
        login()

        // Any state other than START or STOP, including null, leaves engineState unchanged.
        if (cubeState == CubeState.START) {
            CubeManager.engineState = CubeManager.EngineState.Started
        } else if (cubeState == CubeState.STOP) {
            CubeManager.engineState = CubeManager.EngineState.Stop
        }
    }

    override fun onFailed(error: CubeError?) {
        LogUtil.i(tag, "onFailed $error")
        // The restart request runs before engineState is set to Failed, so anything it does
        // synchronously still sees the previous state.
        ConferenceManager.configNdStartEngine(context)
        CubeManager.engineState = CubeManager.EngineState.Failed
    }


    private fun login(){
    }

}
