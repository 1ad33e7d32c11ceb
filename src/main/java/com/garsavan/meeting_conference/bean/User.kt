/*
 * Holds one account's profile as an immutable value: identity, contact and location details,
 * timestamps, a balance and several duration counters, with flag-like fields such as isBinding and
 * isDelete kept as Int.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all twenty-five constructor fields, and
 * Serializable lets a whole instance be written with Java serialization.
 */
data class User(val balance: Int,
                val birth: Int,
                val city: String,
                val county: String,
                val createTime: Long,
                val cube: String,
                val durCon: Int,
                val durConsume: Int,
                val durExperience: Int,
                val durSurplus: Int,
                val headShot: String,
                val industry: String,
                val isBinding: Int,
                val isDelete: Int,
                val mobile: String,
                val nickName: String,
                val openId: String,
                val openType: Int,
                val province: String,
                val role: Int,
                val sex: Int,
                val spapId: Int,
                val spapUid: Int,
                val uid: Long,
                val updateTime: Long) : Serializable
