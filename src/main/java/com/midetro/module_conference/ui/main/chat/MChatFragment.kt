/*
 * Runs the conference chat page, with a message list, an input box and send and back controls. On
 * view setup it adds itself to ConferenceData's shared chat receiver list, so onChatReceived can
 * append incoming items to the list the adapter shows. onDestroyView removes it from that list.
 * Sending passes trimmed, non-blank text to ConferenceController, and the back button asks
 * ConferenceViewController for page 1. Keyboard padding and input text are pushed in from outside
 * through the MChatFragmentAction methods.
 */
package com.midetro.module_conference.ui.main.chat

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.garsavan.meeting.lib_common.base.NoPresenterFragment
import com.garsavan.meeting.lib_common.toast
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceChatReceiver
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.bean.MChatItemBean
import com.midetro.module_conference.ui.main.proxy.MChatFragmentAction

class MChatFragment : NoPresenterFragment(), ConferenceChatReceiver, MChatFragmentAction {
    private var recyclerView: RecyclerView? = null
    private var tvSend: TextView? = null
    private var ivBack: ImageView? = null
    private var etInput: EditText? = null
    private var viewHolder: View? = null
    /**
     * This is the same list instance handed to MChatAdapter, so adding to it and notifying the
     * adapter is enough to show a new message.
     */
    val list = mutableListOf<MChatItemBean>()
    var padding = 0

    override fun layoutId(): Int {
        return R.layout.m_fragment_chat
    }

    override fun initView() {
        recyclerView = rootView.value.rootView.findViewById(R.id.recycler_view)
        tvSend = rootView.value.rootView.findViewById(R.id.tv_send)
        ivBack = rootView.value.rootView.findViewById(R.id.iv_back)
        etInput = rootView.value.rootView.findViewById(R.id.et_input)
        viewHolder = rootView.value.rootView.findViewById(R.id.view_holder)


        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = MChatAdapter(activity!!, R.layout.m_item_con_chat, list, this@MChatFragment)
        // This registration is undone in onDestroyView, so while it is registered the fragment
        // only receives messages when its views exist.
        ConferenceData.conferenceChatReceiverList.add(this)

        tvSend?.setOnClickListener {
            postMessage()
        }

        ivBack?.setOnClickListener {
            ConferenceViewController.conferenceShowPage(1)
        }
    }

    private fun postMessage() {
        // The trimmed text is what gets posted. An all-whitespace entry shows a toast and leaves
        // the field unchanged.
        val input = etInput?.text?.trim().toString()

        if (input.isBlank()) {
            toast(this, "请输入消息")
            return
        }


        ConferenceController.postMessage(input)
        etInput?.text?.clear()
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        ConferenceData.conferenceChatReceiverList.remove(this)
        super.onDestroyView()
    }

    override fun onChatReceived(chatItem: MChatItemBean) {
        list.add(chatItem)
        recyclerView?.adapter?.notifyDataSetChanged()
        recyclerView?.smoothScrollToPosition(list.size)
    }

    override fun setKeyboardPadding(padding: Int) {
        if (viewHolder == null) return
        // Only values above 50 are stored in padding. For example, 600 is kept but a later 0 is
        // not. The spacer height is still set to whatever value is given.
        if (padding > 50) {
            this.padding = padding
        }
        val params = viewHolder?.layoutParams
        params?.height = padding
        viewHolder?.layoutParams = params
        // Scrolls toward the end so the latest messages stay visible above the resized spacer.
        recyclerView?.smoothScrollToPosition(list.size)
    }

    override fun syncInput(input: String) {
        // When the text already matches, the method returns. Otherwise it replaces the whole field
        // by clearing and then appending.
        if (etInput?.text.toString() == input) return
        etInput?.text?.clear()
        etInput?.text?.append(input)
    }

    /**
     * Reads the current text as it stands and passes it to ConferenceViewController.syncInput
     * together with 1.
     */
    override fun getAndSyncInput() {
        val input = etInput?.text.toString()
        ConferenceViewController.syncInput(input, 1)
    }
}
