/*
 * Callbacks a conference screen implements: switching views, paging, and dialogs for create or
 * join failures, dissolution, kicks, bad network and forced exit.
 */
package com.midetro.module_conference.ui.main.proxy

interface MConferenceActivityAction {
    fun  showShareScreen() //显示共享屏幕视图
    fun  showConferenceContent()
    fun  setPageTo(position  : Int)
    fun  showCreateFailedDialog(title  : String  , content  : String)
    fun  beKicked()
    fun  showDissolvedDialog()
    fun  showJoinFailedDialog(title  : String  , msg  : String)
    fun  hideShareScreen()
    fun  showBadNetWorkDialog()
    fun  forceOut()
}
