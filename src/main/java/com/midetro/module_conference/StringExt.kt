/*
 * Shortens a name to five characters plus "..."; null and empty names pass through unchanged.
 */
package com.midetro.module_conference

fun String?.getShortedName(): String? {
    var shortedName = this
    if (shortedName != null && shortedName.length != 0) {
        if (shortedName.length > 5) {
            shortedName = shortedName.substring(0, 5) + "..."
        }
    }
    return shortedName
}
