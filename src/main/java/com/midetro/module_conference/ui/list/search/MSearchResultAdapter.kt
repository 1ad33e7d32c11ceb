/*
 * Shows the flattened search list in a RecyclerView as two row kinds: section headers and
 * conference rows. getItemViewType picks the kind from each bean's state, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. A header reads the state of the row
 * after it to open that section's full result list. Conference rows highlight the keyword set
 * through changeKeyword.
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

class MSearchResultAdapter(
        val activity: Activity,
        val list: List<MConItemBean>
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * These are only tags for the two row kinds; getItemViewType returns one and
     * onCreateViewHolder compares against typeTitle.
     */
    private val typeTitle = 3
    private val typeItem = 5
    private var layoutInflater = activity.layoutInflater
    /**
     * changeKeyword replaces this without rebinding, so rows already on screen keep their old
     * highlight until they are bound again.
     */
    private var searchKey = ""

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val holder: ViewHolder
        if (type == typeTitle) {
            val view = layoutInflater.inflate(R.layout.m_item_search_reult_title, parent, false)
            holder = TitleHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.m_item_search_reult_item, parent, false)
            holder = ItemHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = list[position]
        if (viewHolder is TitleHolder) {
            // A header's status comes from the following row, so the list must never end with a
            // header, or this read goes past its end; the presenter's grouping always puts at
            // least one row after each header.
            val nextItem = list[position + 1]
            viewHolder.setView(item, nextItem.state, activity)
        } else {
            viewHolder as ItemHolder
            viewHolder.setView(item, searchKey)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A non-negative state marks a conference row, and any negative state marks a header.
        return if (list[position].state >= 0) typeItem else typeTitle
    }

    fun changeKeyword(searchKey: String) {
        this.searchKey = searchKey
    }

    class TitleHolder(itemView: View) : ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.tv_status)
        private val more = itemView.findViewById<TextView>(R.id.tv_more)

        fun setView(item: MConItemBean, state: Int, activity: Activity) {
            title.text = item.topic
            // The more link appears only when the section was cut to two rows.
            more.visibility = if (item.hasMore) View.VISIBLE else View.GONE
            more.setOnClickListener {
                if (activity is MSearchActivity) {
                    // This reads the activity's search key, not the adapter's, and sends the
                    // section status as a string.
                    Navigator.toSearchSingleResult(state.toString(), activity.searchKey)
                }
            }
        }
    }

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
            // Each pattern uses the default locale and time zone, so the weekday text follows
            // device settings.
            val sdf0 = SimpleDateFormat("yyyy/MM")
            tvYear.text = sdf0.format(beginTime)
            val sdf = SimpleDateFormat("dd")
            tvDay.text = sdf.format(beginTime)
            val sdf2 = SimpleDateFormat("EEEE")
            tvWeek.text = sdf2.format(beginTime)
            val sdf3 = SimpleDateFormat("HH:mm")
            // Gives "start - end" plus a label; the conference number itself goes into idView
            // below.
            status.text = sdf3.format(beginTime).plus(" - ").plus(
                    sdf3.format(endTime).plus("  会议号：")
            )
            idView.showHighlightTxt(item.conNoServer, searchKey)
            // States 1 to 3 get distinct backgrounds, and every other value falls back to grey.
            when (item.state) {
                1 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_blue)
                2 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_dark_green)
                3 -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_brown)
                else -> llLayout.setBackgroundResource(R.drawable.shape_search_result_bg_grey)
            }

            rootView.setOnClickListener { Navigator.toConListDetail(item.conNoServer) }
        }
    }
}
