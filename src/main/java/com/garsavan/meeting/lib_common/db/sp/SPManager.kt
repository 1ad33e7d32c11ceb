/*
 * Wraps one TinyDB instance with typed getters and setters, one pair per SPKey key, for test
 * account credentials, entry audio and video defaults, the conference guide flag and the network
 * domain type. initConfig must run before any other call, because tinyDB is lateinit and reading
 * it unset throws UninitializedPropertyAccessException. Boolean reads fall back to true when
 * nothing has been stored.
 */
package com.garsavan.meeting.lib_common.db.sp

import com.garsavan.meeting.lib_common.base.BaseApplication

object SPManager {

    private lateinit var tinyDB: TinyDB

    /**
     * Calling this again replaces the store instance that every later get and put goes through.
     */
    fun initConfig(application: BaseApplication) {
        tinyDB = TinyDB(application)
    }

    fun putTestCubeId(cubeId: String) {
        tinyDB.putString(SPKey.testCubeId, cubeId)
    }

    fun getTestCubeId(): String {
        return tinyDB.getString(SPKey.testCubeId)
    }

    fun putTestCubeToken(cubeToken: String) {
        tinyDB.putString(SPKey.testCubeToken, cubeToken)
    }

    fun getTestCubeToken(): String {
        return tinyDB.getString(SPKey.testCubeToken)
    }

    fun putTestEngineToken(engineToken: String) {
        tinyDB.putString(SPKey.testEngineToken, engineToken)
    }

    fun getTestEngineToken(): String {
        return tinyDB.getString(SPKey.testEngineToken)
    }

    fun putTestTicket(ticket: String) {
        tinyDB.putString(SPKey.testTicket, ticket)
    }

    fun getTestTicket(): String {
        return tinyDB.getString(SPKey.testTicket)
    }

    fun putAudioEnableWhenEntry(micOn: Boolean) {
        tinyDB.putBoolean(SPKey.audioEnableWhenEntry, micOn)
    }

    fun audioEnableWhenEntry(): Boolean {
        // Passing true as the default means a fresh install starts with the microphone on until
        // false is saved.
        return tinyDB.getBoolean(SPKey.audioEnableWhenEntry, true)
    }

    fun putVideoEnableWhenEntry(videoEnable: Boolean) {
        tinyDB.putBoolean(SPKey.videoEnableWhenEntry, videoEnable)
    }

    fun videoEnableWhenEntry(): Boolean {
        return tinyDB.getBoolean(SPKey.videoEnableWhenEntry, true)
    }

    fun putShowConferenceGuide(showGuide: Boolean) {
        tinyDB.putBoolean(SPKey.showConferenceGuide, showGuide)
    }

    fun needShowConferenceGuide(): Boolean {
        return tinyDB.getBoolean(SPKey.showConferenceGuide, true)
    }

    //network
    fun putNetworkDomainType(domainType: String) {
        tinyDB.putString(SPKey.networkDomainType, domainType)
    }

    fun getNetworkDomainType(): String {
        return tinyDB.getString(SPKey.networkDomainType)
    }
}
