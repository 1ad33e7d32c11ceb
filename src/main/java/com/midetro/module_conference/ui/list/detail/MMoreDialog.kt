/*
 * Bottom sheet that offers delete and cancel actions. The init block sets the layout and clears
 * the sheet container's background so the layout's own background shows. findViewAndConfig must be
 * called afterwards to wire the buttons; the caller's callback does the deletion.
 */
package com.midetro.module_conference.ui.list.detail

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.view.ViewGroup
import android.widget.TextView
import com.midetro.module_conference.R

class MMoreDialog(context: Activity) : BottomSheetDialog(context){
    val activity: Activity = context

    init {
        setContentView(R.layout.dialog_detail_more)
        val window = window
        if (null != window) {
            // The container is found by the support library's bottom sheet id; if it is missing,
            // its default background stays.
            val parent = window.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            if (parent != null) {
                parent.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    /** 配置子界面 */
    fun findViewAndConfig(delConference:()->Unit){
        val tvDel = findViewById<TextView>(R.id.tv_del)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        if (tvDel!=null){
            // The callback runs before the dismiss. A missing view is skipped, so the sheet still
            // shows without that action.
            tvDel.setOnClickListener { delConference();dismiss() }
        }
        if (tvCancel!=null){ tvCancel.setOnClickListener { dismiss() } }
    }
}
