/*
 * Shows a draggable overlay button above other windows and, when tapped, returns to the meeting
 * screen. The constructor inflates the layout, places the window near the right edge and adds it
 * at once, so creating an instance makes it visible. Touches on the back button keep a finger
 * offset and move the window through the shared layout params, and a short tap asks MyWindowMgr to
 * close activities down to the meeting activity and drop this view.
 */
package com.midetro.module_conference.floatbutton

import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.midetro.module_conference.R

@Deprecated(message = "现在使用FloatingView")
class FloatNormalView(context: Context) : LinearLayout(context) {
    private val tagOfLog = "Coordinate::"
    //按下时手指与悬浮窗位置的偏移值
    private var mTouchStartX: Float = 0.toFloat()
    private var mTouchStartY: Float = 0.toFloat()
    //手指移动时的坐标
    private var xEnd: Float = 0.toFloat()
    private var yEnd: Float = 0.toFloat()
    //手指按下时的坐标
    private var xStart: Float = 0.toFloat()
    private var yStart: Float = 0.toFloat()
    //上下文环境
    private var mContext: Context? = null

    //WindowManager可调用添加布局，删除布局等方法
    private var windowManager: WindowManager
    //是否已初始化窗体的位置
    private var initViewPlace = false

    private val lp = WindowManager.LayoutParams()

    private val myWindowManager :MyWindowMgr?

    private var isViewShowing: Boolean = false //判断悬浮窗口是否显示

    var mScreenWidth:Int = 0
    var mScreenHeight:Int = 0


    /**
     * Inflation must come before initLayoutParams, which reads the button's size through
     * findViewById, and windowManager must be set first because initLayoutParams adds the view
     * through it.
     */
    init {
        this.mContext = context
        myWindowManager = MyWindowMgr.getInstance()
        val inflater = LayoutInflater.from(context)
        //加载布局
        inflater.inflate(R.layout.m_layout_floating_button, this)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        //初始化布局和点击事件
        initLayoutParams()
        initEvent()
    }

    /**
     * 初始化布局参数
     */
    private fun initLayoutParams() {
        //获取屏幕的宽度和高度
        mScreenWidth = windowManager.defaultDisplay.width
        mScreenHeight = windowManager.defaultDisplay.height
        Log.e(tagOfLog + " 屏幕宽高","(" + mScreenWidth + "," + mScreenHeight + ")")
        //LayoutParams 窗口类型
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        //不获取焦点，不拦截窗口外的触摸事件
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //指定位置，参照的是gravity，如果Gravity.TOP是参照屏幕左上角，如果是Gravity.BOTTOM，则参照屏幕左下角
        lp.gravity = Gravity.TOP or Gravity.LEFT
        //要显示的位置X，Y坐标
        val backWidth = findViewById<RelativeLayout>(R.id.rl_back_to_meeting)!!.layoutParams.width
        // Places the window a quarter button-width inside the right edge, e.g. screen width 1080
        // and button width 200 give x = 1080 - 250 = 830; the next line puts the top two
        // button-heights below mid-screen, e.g. 1920 and 100 give y = 1160.
        lp.x = mScreenWidth - (backWidth + backWidth /4)
        lp.y = mScreenHeight /2 + findViewById<RelativeLayout>(R.id.rl_back_to_meeting)!!.layoutParams.height *2
        Log.e(tagOfLog + " 初始坐标","(" + lp.x + "," + lp.y + ")")
        //窗口的宽和高 NormalView的宽高
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Seeds the last finger position with the window origin, so lp.x = xEnd - mTouchStartX
        // already holds with an offset of 0 before any touch.
        xEnd = lp.x.toFloat()
        yEnd = lp.y.toFloat()
        //设置透明背景
        lp.format = PixelFormat.TRANSPARENT
        windowManager.addView(this, lp)
        isViewShowing = true
    }


    /**
     * 初始化事件
     */
    private fun initEvent() {
        findViewById<RelativeLayout>(R.id.rl_back_to_meeting)!!.setOnTouchListener(object :  View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        xStart = event.rawX
                        yStart = event.rawY
                        Log.e("coordinator start::","(" + xStart + "," + yStart + ")")
                        if (!initViewPlace){
                            initViewPlace = true
                            //首次，获取前后的坐标偏移值
                            mTouchStartX += event.rawX - lp.x
                            mTouchStartY += event.rawY - lp.y
                        }else{
                            //获取前后的坐标偏移值
                            mTouchStartX += event.rawX - xEnd
                            mTouchStartY += event.rawY - yEnd
                        }
                        Log.e("coordinator 中间坐标::","(" + mTouchStartX + "," + mTouchStartY + ")")
                    }

                    MotionEvent.ACTION_MOVE -> {
                        xEnd = event.rawX
                        yEnd = event.rawY
                        Log.e(tagOfLog + " 滑动时","(" + xEnd + "," + yEnd + ")")
                        updateViewPosition()
                    }

                    MotionEvent.ACTION_UP -> {
                        Log.e("coordinator end::","(" + xEnd + "," + yEnd + ")")

                        // Counts as a tap only when the last recorded move position lies within
                        // 100 px of the press point on both axes; a larger gap is treated as a
                        // drag and nothing happens on release.
                        if (Math.abs(xEnd - xStart) < 100 && Math.abs(yEnd - yStart) < 100){
                            //点击操作
                            MyWindowMgr.getInstance()?.finishUntilMeetingActivity()
                            myWindowManager?.removeNormalView(context)
                        }
                    }
                }
                // Returning true for every event, ACTION_DOWN included, keeps the following move
                // and up events coming to this listener.
                return true
            }
        })
    }



    /**
     * 更新窗体的位置
     */
    private fun updateViewPosition() {
        // Window origin is finger position minus the offset taken at press time, so the point that
        // was grabbed stays under the finger.
        lp.x = (xEnd - mTouchStartX).toInt()
        lp.y = (yEnd - mTouchStartY).toInt()
        windowManager.updateViewLayout(this, lp)
    }
}
