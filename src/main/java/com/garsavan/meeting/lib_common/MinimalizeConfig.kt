/*
 * Holds a single app-wide flag recording whether launch has happened.
 */
package com.garsavan.meeting.lib_common

object MinimalizeConfig {
    // 是否已经启动
    var launched = false
}
