/*
 * Three constants for member handling, with no attached logic.
 */
package com.garsavan.meeting_conference.service

enum class MemberState {
    MUTE, MICROPHONE, MEMBER_LIST
}
