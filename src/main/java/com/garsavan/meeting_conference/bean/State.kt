/*
 * Pairs an integer code with its text description; data class equality compares both fields.
 */
package com.garsavan.meeting_conference.bean

data class State(
    val code: Int,
    val desc: String
)
