/*
 * Shows a list of conference items in a RecyclerView, with one extra "no more data" footer row
 * after them whenever the list is non-empty. getItemCount adds the footer slot, getItemViewType
 * marks the slot just past the last item as the footer, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills each item row with avatar, name, topic, date and time
 * span, and sets one action button whose label and click handler depend on bean.state; each
 * handler passes the item's conNoServer to the presenter. removeAtPosition changes the list in
 * place and leaves notifying the RecyclerView to the caller.
 */
package com.midetro.module_conference.ui.list.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.showAvatar
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.bean.MConItemBean
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.showConferenceMain
import com.midetro.module_conference.ui.list.MListContract
import java.text.SimpleDateFormat

/**
 * mlist is held by reference and may be null; a null or empty list shows no rows at all, not even
 * the footer.
 */
class MConListAdapter2(val context: Activity, private val mlist: List<MConItemBean>?, val presenter: MListContract.Presenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any id other
     * than typeItem inflates the footer layout.
     */
    private val typeItem = 1
    private val typeFoot = 2

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class MyViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        if (viewType == typeItem) {
            val view = LayoutInflater.from(context).inflate(R.layout.m_item_con_list, parent, false)
            holder = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_layout_no_more_data, parent, false)
            holder = MyViewHolder2(view)
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits at index size. With 3 items, positions 0 to 2 are items and position 3
        // is the footer.
        return if (position == mlist?.size ?: 0) typeFoot else typeItem
    }

    override fun getItemCount(): Int {
        if (mlist != null) {
            // The extra slot is the footer, so 3 items give a count of 4, and an empty list gives
            // 0 with no footer.
            return if (mlist.isNullOrEmpty()) 0 else mlist.size + 1
        } else {
            return 0
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {
                // The guard lets the indexing below treat mlist as non-null.
                if (!mlist.isNullOrEmpty()) {
                    val bean = mlist[position]
                    //头像 时间 名字
                    holder.itemView.findViewById<TextView>(R.id.tv_date).text = bean.realBeginTime.toString()
                    holder.itemView.findViewById<ImageView>(R.id.iv_avatar)
                        .showAvatar(bean.headShot ?: "", bean.masterUname ?: "已注销")
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = bean.masterUname ?: "已注销"

                    //底部操作
                    when (bean.state) {
                        1 -> {//未开始
                            // Only the host of a meeting that has not started gets the cancel
                            // action; other users see no button.
                            if (bean.masterUid == CurrentUser.userId) {
                                //自己的会议显示【取消会议】
                                holder.itemView.findViewById<TextView>(R.id.tv_operate).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tv_operate).text = "取消会议"
                                holder.itemView.findViewById<TextView>(R.id.tv_operate).setTextColor(Color.parseColor("#FF6600"))

                                //====================================취소====================================
                                holder.itemView.findViewById<TextView>(R.id.tv_operate).setOnClickListener {
                                    // The presenter gets the server conference number and the
                                    // topic for its confirmation dialog.
                                    presenter.showConfirmCancelDialog(bean.conNoServer, bean.topic)
                                }
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tv_operate).visibility = View.GONE
                            }
                        }
                        2 -> {//进行中
                            //进行中的会议可以点击【进入会议】
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).text = "进入会议"

                            holder.itemView.findViewById<TextView>(R.id.tv_operate).setTextColor(Color.parseColor("#FF6600"))


                            //==================================입장버튼======================================
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).setOnClickListener {
                                // An empty ConferenceData.conferenceId sends the join through
                                // presenter.checkBeforeJoin. If it matches this item, the main
                                // conference screen is reopened and the floating service is
                                // stopped. Any other id only shows a toast.
                                if (ConferenceData.conferenceId.isEmpty()) {//如果没有会议在进行 点击直接加入会议
                                    presenter.checkBeforeJoin(bean.conNoServer)
                                } else {
                                    if (bean.conNoServer == ConferenceData.conferenceId) {
                                        //直接进入会议
                                        context.showConferenceMain()
                                        //关闭浮标
                                        context.stopService(Intent(context, FloatingViewService::class.java))
                                    } else {
                                        CommonToast.show("当前有会议在进行…")
                                    }
                                }
                            }
                        }
                        3, 4 -> {
                            //已结束和超时的会议显示【删除】
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).text = "删除会议"

                            holder.itemView.findViewById<TextView>(R.id.tv_operate).setTextColor(Color.parseColor("#FF6600"))

                            //======================================================================삭제==================
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).setOnClickListener {
                                // The position passed is the one captured when this row was bound.
                                presenter.showConfirmDelDialog(bean.conNoServer, position)
                            }
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_operate).visibility = View.GONE
                        }
                    }

                    // A blank or whitespace-only topic is shown as the "暂无主题" placeholder.
                    holder.itemView.findViewById<TextView>(R.id.tv_topic).text = bean.topic.let { if (it.isBlank()) "暂无主题" else it }

                    val timeBegin: Long
                    val timeEnd: Long
                    // States 1, 2 and 4 show the scheduled times. State 3 prefers the actual start
                    // and end times and falls back to the scheduled ones when those are null. Any
                    // other state uses 0, which formats as the epoch.
                    when (bean.state) {
                        2, 1 -> {
                            timeBegin = bean.beginTime
                            timeEnd = bean.endTime
                        }
                        3 -> {
                            timeBegin = bean.realBeginTime?.toLong() ?: bean.beginTime
                            timeEnd = bean.actualEndTime?.toLong() ?: bean.endTime
                        }
                        4 -> {
                            timeBegin = bean.beginTime
                            timeEnd = bean.endTime
                        }
                        else -> {
                            timeBegin = 0
                            timeEnd = 0
                        }
                    }
                    val beginDate = TimeUtils.millis2Date(timeBegin)
                    val endDate = TimeUtils.millis2Date(timeEnd)
                    // New formatters are built on each bind with the default locale, and "EEEE"
                    // gives the full weekday name.
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd")
                    val dayFormat = SimpleDateFormat("EEEE")
                    val timeFormat = SimpleDateFormat("HH:mm")

                    // This replaces the raw realBeginTime text set earlier with the date, two
                    // spaces, then the weekday.
                    holder.itemView.findViewById<TextView>(R.id.tv_date).text =
                        "${dateFormat.format(beginDate)}  ${dayFormat.format(beginDate)}"
                    holder.itemView.findViewById<TextView>(R.id.tv_time_span).text =
                        if (bean.state == 2) {
                            timeFormat.format(beginDate)
                        } else {
                            "${timeFormat.format(beginDate)} - ${timeFormat.format(endDate)}"
                        }

                    holder.itemView.setOnClickListener {
                        // Tapping anywhere on the row opens the detail screen for this conference
                        // number.
                        Navigator.toConListDetail(bean.conNoServer)
                    }
                }
            }
            is MyViewHolder2 -> {
            }
        }

    }

    fun removeAtPosition(position: Int) {
        if (mlist != null) {
            // Removal only happens when the runtime list is mutable; a read-only list is left
            // unchanged without any error.
            if (mlist is MutableList) {
                mlist.removeAt(position)
                LogUtil.i("删除了第" + position + " 个元素")
            }
        }

    }
}
