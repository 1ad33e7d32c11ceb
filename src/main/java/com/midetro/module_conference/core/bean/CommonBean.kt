/*
 * Serializable holder for a single QR code URL string.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class CommonBean(
    val qrUrl: String
) : Serializable
