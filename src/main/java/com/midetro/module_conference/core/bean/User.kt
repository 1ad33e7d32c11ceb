/*
 * Holds one user's account record, and two records are equal only when all thirteen fields match.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

  /**
   * Fields typed Any, such as nickName, accept any non-null value and must be cast before use.
   */
  data class User(
        val company: Any,
        val createTime: Long,
        val durCon: Int,
        val headShot: Any,
        val isDelete: Int,
        val isFirst: Int,
        val mobile: String,
        val nickName: Any,
        val sex: Int,
        val uid: String,
        val uniqueId: Any,
        val uniqueType: Any,
        val updateTime: Long
    ) : Serializable
