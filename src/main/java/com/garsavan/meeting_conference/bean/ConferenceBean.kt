/*
 * Serializable wrapper around one ServerConferenceBean, as returned by several conference
 * endpoints.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

data class ConferenceBean(val conference: ServerConferenceBean) : Serializable
