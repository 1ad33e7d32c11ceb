/*
 * Display operations a screen exposes: toasts, a loading indicator, content states and closing the
 * page.
 */
package com.garsavan.meeting.lib_common.base

interface IView {

    fun showToast(msg: String)

    fun showOthersContent()

    fun showLoading()

    fun dismissLoading()

    fun showContent()

    fun closePage()
}
