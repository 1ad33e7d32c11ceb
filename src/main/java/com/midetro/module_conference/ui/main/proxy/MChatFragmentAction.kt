/*
 * Operations a chat fragment offers for syncing input and keyboard padding.
 */
package com.midetro.module_conference.ui.main.proxy

interface MChatFragmentAction {
    fun  getAndSyncInput()
    fun  syncInput(input : String)
    fun  setKeyboardPadding(padding  : Int)
}
