/*
 * Holds one conference entry with nullable realBeginTime, actualEndTime, masterUname and headShot;
 * its companion builds placeholder entries from a topic alone.
 */
package com.midetro.module_conference.core.bean

data class MConItemBean(
    val beginTime: Long,
    val realBeginTime: Long?,
    val actualEndTime:Long?,
    val conNo: String,
    val conNoServer: String,
    val endTime: Long,
    val masterUid: String,
    val masterUname: String?,
    val state: Int,
    val topic: String,
    val headShot: String?,
    val hasMore: Boolean
) {

    companion object {
        /**
         * Zeroes the times, empties the strings and sets state to -1, so only topic and hasMore
         * carry real values.
         */
        fun create(topic: String,hasMore:Boolean): MConItemBean {
            return MConItemBean(
                0L,
                0L,
                0L,
                "",
                "",
                0L,
                "",
                "",
                -1,
                topic,
                "",
                hasMore
            )
        }

    }

}
