/*
 * Wraps one MSearchResultItem; the field named list holds a single object, not a list.
 */
package com.midetro.module_conference.core.bean

data class MSearchResult(
    val list: MSearchResultItem
)
