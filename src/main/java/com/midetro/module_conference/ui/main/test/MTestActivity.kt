/*
 * Shows an avatar whose drawing mode flips on each click of bt_add, between loadColorFilter and
 * loadUrl, with a toast of the new showFilter value. The list is seeded with one color string at
 * construction. createObserver emits one string through an RxJava Maybe observed on a new thread,
 * then posts the adapter insert back to the main thread through mainHandler, because RecyclerView
 * adapters must be changed on the UI thread.
 */
package com.midetro.module_conference.ui.main.test

import android.os.Handler
import android.view.View
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.garsavan.meeting.lib_common.loadColorFilter
import com.garsavan.meeting.lib_common.loadUrl
import com.midetro.module_conference.R
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.m_activity_test.*

class MTestActivity : NoPresenterActivity() {
    override fun layoutId() = R.layout.m_activity_test
    val list = mutableListOf<String>()
    val avatar = ""
    lateinit var adapter: MTestAdapter

    init {
        list.add("#1988ab")
    }

    // True while the color-filtered image is showing; initView starts in that state, so the first
    // click switches to loadUrl and toasts "false".
    var showFilter = true

    override fun initView() {
        iv_avatar.loadColorFilter(avatar)
        bt_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showFilter = if (showFilter) {
                    iv_avatar.loadUrl(avatar)
                    false
                } else {
                    iv_avatar.loadColorFilter(avatar)
                    true
                }
                showToast(showFilter.toString())
            }
        })
    }

    // The no-argument Handler binds to the looper of the thread constructing the activity, the
    // main thread, so posted blocks run there.
    val mainHandler = Handler()

    private fun createObserver() {
        Maybe.just("abcd").observeOn(Schedulers.newThread())
            .subscribe(object : MaybeObserver<String> {
                override fun onSuccess(t: String) {
                    // Hand the adapter update back to the main thread
                    mainHandler.post {
                        adapter.insertItem("")
                        println("t >> ${Thread.currentThread().name}")
                    }
                }

                override fun onComplete() {
                    println("onComplete ")
                }

                override fun onSubscribe(d: Disposable) {
                    println("onSubscribe >> ${Thread.currentThread().name}")
                }

                override fun onError(e: Throwable) {
                    println("onError $e")
                }
            })
    }
}
