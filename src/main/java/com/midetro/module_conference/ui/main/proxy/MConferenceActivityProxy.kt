/*
 * Passes each of the ten MConferenceActivityAction calls straight to activityAction with unchanged
 * arguments. It keeps no state and makes no decisions, so the behaviour depends entirely on the
 * implementation it wraps.
 */
package com.midetro.module_conference.ui.main.proxy

/**
 * activityAction is fixed at construction, so every call reaches the same implementation.
 */
class MConferenceActivityProxy(private val  activityAction : MConferenceActivityAction) : MConferenceActivityAction{
    override fun showShareScreen() {
        activityAction.showShareScreen()
    }

    override fun showConferenceContent() {
        activityAction.showConferenceContent()
    }

    /**
     * The position goes through unchanged, with no range check here.
     */
    override fun setPageTo(position: Int) {
        activityAction.setPageTo(position)
    }

    override fun showCreateFailedDialog(title: String, content: String) {
        activityAction.showCreateFailedDialog(title, content)
    }

    override fun beKicked() {
        activityAction.beKicked()
    }

    override fun showDissolvedDialog() {
        activityAction.showDissolvedDialog()
    }

    override fun showJoinFailedDialog(title: String, msg: String) {
        activityAction.showJoinFailedDialog(title, msg)
    }

    override fun hideShareScreen() {
        activityAction.hideShareScreen()
    }

    override fun showBadNetWorkDialog() {
        activityAction.showBadNetWorkDialog()
    }

    override fun forceOut() {
        activityAction.forceOut()
    }
}
