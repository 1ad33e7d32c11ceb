/*
 * Wraps the single cube token string that CubeToken carries as its payload.
 */
package com.garsavan.meeting_conference.bean

data class Data(
    val cubeToken: String
)
