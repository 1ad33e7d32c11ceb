/*
 * Backs a RecyclerView with an in-memory string list, where each row inflates m_item_test and
 * shows one string in tv_te.
 */
package com.midetro.module_conference.ui.main.test

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.midetro.module_conference.R

class MTestAdapter : RecyclerView.Adapter<MTestAdapter.ViewHolder>() {

    val list = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.m_item_test, parent, false)
    )

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.setView(list[position])
    }

    override fun getItemCount() = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: FrameLayout = itemView.findViewById(R.id.fl_root)
        val tv: TextView = itemView.findViewById(R.id.tv_te)
        fun setView(text: String) {
                tv.text = text
        }
    }

    /**
     * Each call appends the string form of the list's hash taken before the add, then
     * notifyDataSetChanged rebinds every row, not only the new one.
     */
    fun insertItem(text: String) {
        list.add(list.hashCode().toString())
        notifyDataSetChanged()
    }
}
