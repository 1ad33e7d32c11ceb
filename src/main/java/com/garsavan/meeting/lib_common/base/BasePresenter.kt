/*
 * Default presenter that holds a nullable view reference between attachView and detachView, and
 * gives no-op lifecycle hooks for subclasses to override.
 */
package com.garsavan.meeting.lib_common.base

import android.content.Intent
import android.os.Bundle
import com.garsavan.meeting.lib_common.MsgEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BasePresenter<V : IView> : IPresenter<V> {

    private var view: V? = null
    /**
     * Coroutines launched here run on the main thread and are cancelled in onDestroy; after that
     * the scope starts no new work.
     */
    val scope = MainScope()

    override fun onCreate(bundle: Bundle?) {
    }

    override fun getView(): V? {
        return view
    }

    override fun setView(view: V?) {
        this.view = view
    }

    override fun attachView(view: V) {
        setView(view)
    }

    override fun detachView() {
        if (getView() != null)
            setView(null)
    }

    override fun onNewIntent(intent: Intent) {
    }

    override fun onStart() {

    }

    override fun onRestart() {

    }

    override fun onResume() {

    }

    override fun onMessageEvent(msgEvent: MsgEvent) {
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        scope.cancel()
    }

}
