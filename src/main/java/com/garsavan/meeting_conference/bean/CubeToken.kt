/*
 * Pairs a Data payload with a State value; deprecated in favour of newer beans.
 */
package com.garsavan.meeting_conference.bean

@Deprecated("已废弃")
data class CubeToken(
    val data: Data,
    val state: State
)
