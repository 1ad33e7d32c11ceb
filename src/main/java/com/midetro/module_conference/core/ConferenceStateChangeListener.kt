/*
 * Receives ConferenceManager outcomes: create and join results with messages, plus dissolution.
 */
package com.midetro.module_conference.core

interface ConferenceStateChangeListener {
    fun onConferenceCreated(created: Boolean, msg: String)
    fun onConferenceJoined(join: Boolean, msg: String)
    fun onConferenceDissolved()
}
