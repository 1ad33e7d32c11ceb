/*
 * Groups conference search hits into four separate MConItemBean lists, one per category field.
 */
package com.midetro.module_conference.core.bean

data class MSearchResultItem(
    val cancelList: List<MConItemBean>,
    val conInList: List<MConItemBean>,
    val noStartList: List<MConItemBean>,
    val overList: List<MConItemBean>
)
