/*
 * Names which aspect of a member changed, passed along with update events.
 */
package com.midetro.module_conference.core

enum class MemberState {
    Video, Audio, Name, Avatar, Manager
}
