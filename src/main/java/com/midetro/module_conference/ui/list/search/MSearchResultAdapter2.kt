/*
 * Shows the same header and conference rows as the plain search adapter, with one extra row
 * appended after the data as a footer. getItemCount adds that row only when the list has data.
 * getItemViewType maps the position one past the last bean to the footer type, and
 * onCreateViewHolder inflates the no-more layout for it. Header and conference rows are filled
 * exactly as before, keyword included.
 */
package com.midetro.module_conference.ui.list.search

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.showHighlightTxt
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.MConItemBean
import java.text.SimpleDateFormat

class MSearchResultAdapter2(
        val activity: Activity,
        val list: List<MConItemBean>
) : RecyclerView.Adapter<ViewHolder>() {

    private val typeTitle = 3
    private val typeItem = 5
    /**
     * This is a third distinct tag, and any type other than title or item is built as a footer.
     */
    private val typeFooter = 7
    private var layoutInflater = activity.layoutInflater
    private var searchKey = ""

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val holder: ViewHolder
        if (type == typeTitle) {
            val view = layoutInflater.inflate(R.layout.m_item_search_reult_title, parent, false)
            holder = TitleHolder(view)
        } else if (type == typeItem) {
            val view = layoutInflater.inflate(R.layout.m_item_search_reult_item, parent, false)
            holder = ItemHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.item_layout_no_more_search_result, parent, false)
            holder = FootHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // An empty list yields no rows at all, so no lone footer is shown. With 4 beans, the count
        // is 5, and position 4 is the footer.
        return if (list.isEmpty()) 0 else list.size + 1
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The footer holder has nothing to fill, so neither branch touches it.
        if (viewHolder is TitleHolder) {
            val item = list[position]
            // The row after a header must exist and be a conference row, because its state selects
            // which status list the more link opens.
            val nextItem = list[position + 1]
            viewHolder.setView(item, nextItem.state, activity)
        } else if (viewHolder is ItemHolder) {
            val item = list[position]
            viewHolder.setView(item, searchKey)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position list.size is checked first, because indexing the list there would be out of
        // range.
        return if (position == list.size) typeFooter
        else {
            // A negative state marks a header, and any state from 0 upward marks a conference row.
            if (list[position].state >= 0) typeItem else typeTitle
        }
    }

    fun changeKeyword(searchKey: String) {
        this.searchKey = searchKey
    }

    class TitleHolder(itemView: View) : ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.tv_status)
        private val more = itemView.findViewById<TextView>(R.id.tv_more)

        fun setView(item: MConItemBean, state: Int, activity: Activity) {
            title.text = item.topic
            // The link shows only when the section's hasMore flag is set; the click passes the
            // activity's current search key.
            more.visibility = if (item.hasMore) View.VISIBLE else View.GONE
            more.setOnClickListener {
                if (activity is MSearchActivity) {
                    Navigator.toSearchSingleResult(state.toString(), activity.searchKey)
                }
            }
        }
    }

    /**
     * The footer holds just the inflated no-more view and keeps no fields.
     */
    class FootHolder(itemView: View) : ViewHolder(itemView)

    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        private val status = itemView.findViewById<TextView>(R.id.tv_status)
        private val idView = itemView.findViewById<TextView>(R.id.tv_id)
        private val topic = itemView.findViewById<TextView>(R.id.tv_topic)
        private val tvYear = itemView.findViewById<TextView>(R.id.tv_year)
        private val tvDay = itemView.findViewById<TextView>(R.id.tv_day)
        private val tvWeek = itemView.findViewById<TextView>(R.id.tv_week)
        private val llLayout = itemView.findViewById<LinearLayout>(R.id.ll_flag)
        private val rootView = itemView.findViewById<RelativeLayout>(R.id.rl_root)

        fun setView(item: MConItemBean, searchKey: String) {
            topic.showHighlightTxt(item.topic, searchKey)
            val beginTime = TimeUtils.millis2Date(item.beginTime)
            val endTime = TimeUtils.millis2Date(item.endTime)
            // Formatters use the default locale and time zone. Year, month, day and weekday all
            // come from the start time.
            val sdf0 = SimpleDateFormat("yyyy/MM")
            tvYear.text = sdf0.format(beginTime)
            val sdf = SimpleDateFormat("dd")
            tvDay.text = sdf.format(beginTime)
            val sdf2 = SimpleDateFormat("EEEE")
            tvWeek.text = sdf2.format(beginTime)
            val sdf3 = SimpleDateFormat("HH:mm")
            // The time range is followed by a label, and the number is highlighted separately in
            // idView.
            status.text = sdf3.format(beginTime).plus(" - ").plus(
                    sdf3.format(endTime).plus("  会议号：")
            )
            idView.showHighlightTxt(item.conNoServer, searchKey)
            // States 1, 2 and 3 each have their own background; 0, negative and larger values all
            // get grey.
            when (item.state) {
                1 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_blue)
                2 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_dark_green)
                3 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_brown)
                else -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_grey)
            }

            // Tapping a row opens the detail screen for that conference number.
            rootView.setOnClickListener { Navigator.toConListDetail(item.conNoServer) }
        }
    }
}
