/*
 * Wraps a License so the engine token can travel as a Serializable bean.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

data class EngineCubeTokenBean(
    val license: License
):Serializable
