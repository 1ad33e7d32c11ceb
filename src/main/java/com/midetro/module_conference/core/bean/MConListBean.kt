/*
 * One page of conference entries, with its paging numbers and total count.
 */
package com.midetro.module_conference.core.bean

data class MConListBean(
    val list: List<MConItemBean>,
    val pageNum: Int,
    val pageSize: Int,
    val total: Int,
)
