/*
 * Carries a single string field inside the shared Common response type.
 */
package com.garsavan.meeting_conference.bean

import com.garsavan.meeting.lib_common.network.Common

data class NoData(val no:String): Common<NoData>()
