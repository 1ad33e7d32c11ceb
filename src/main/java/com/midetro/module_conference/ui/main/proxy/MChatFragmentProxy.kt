/*
 * Forwards every MChatFragmentAction call, with the same arguments, to the action given at
 * construction, adding no logic or state of its own.
 */
package com.midetro.module_conference.ui.main.proxy

class MChatFragmentProxy (private val chatAction : MChatFragmentAction)  : MChatFragmentAction{

    override fun getAndSyncInput() {
        chatAction.getAndSyncInput()
    }

    override fun syncInput(input: String) {
       chatAction.syncInput(input)
    }

    override fun setKeyboardPadding(padding: Int) {
        chatAction.setKeyboardPadding(padding)
    }

}
