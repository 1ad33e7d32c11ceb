/*
 * Test launcher screen that opens conference routes and shows the locally stored test login. A
 * click on the login button either confirms an existing token or opens the login route, and a long
 * press wipes the stored token and ticket. onStart and the long press both call showMsg, which
 * reads the stored values back and, when a token exists, loads them into CurrentUser and
 * AppConstant.ticket before showing them.
 */
package com.midetro.module_conference.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.midetro.module_conference.R

class MainActivity222 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main32848)
        findViewById<Button>(R.id.bt_login).setOnClickListener {

            var token = SPManager.getTestCubeToken()
            // A null or empty token counts as logged out, the same test that showMsg uses.
            if (token != null && token.isNotEmpty()) {
                showDialog()
                Toast.makeText(this, "已登录", Toast.LENGTH_SHORT).show()
            } else {
                Navigator.to("/m/conference/login")
            }
        }
        // Long press clears the locally stored test login
        findViewById<Button>(R.id.bt_login).setOnLongClickListener {

            SPManager.putTestCubeToken("")
            SPManager.putTestTicket("")
            // Sets the shared ticket to a fixed value; showMsg below then finds the empty token
            // and shows the logged-out text.
            AppConstant.ticket = "conference_2019_go"
            Toast.makeText(this, "已清除本地信息", Toast.LENGTH_SHORT).show()
            showMsg()
            // Returning true consumes the long press, so the normal click handler does not also
            // fire.
            return@setOnLongClickListener true
        }

        findViewById<Button>(R.id.bt_create).setOnClickListener {
            Navigator.toCreateCon("zqiop")
        }
        findViewById<Button>(R.id.bt_join).setOnClickListener {
            Navigator.to("/m/conference/join")
        }

        findViewById<Button>(R.id.bt_book).setOnClickListener {
            Navigator.to("/m/conference/book")
        }

        findViewById<Button>(R.id.bt_list).setOnClickListener {
            Navigator.to("/m/conference/list")
        }

        findViewById<Button>(R.id.bt_test).setOnClickListener {
            Navigator.to("/m/conference/test1")
        }

    }


    override fun onStart() {
        super.onStart()
        // Refreshes the user display each time the screen becomes visible, for example after
        // coming back from the login route.
        showMsg()
    }

    private fun showDialog() {

    }

    private fun showMsg() {
        var token = SPManager.getTestCubeToken()
        var ticket = SPManager.getTestTicket()
        var uid = SPManager.getTestCubeId()
        // Only a non-empty token pushes the stored id, token and ticket into the global user
        // state; otherwise that state is left as it was.
        if (token != null && token.isNotEmpty()) {
            CurrentUser.configUser(uid, token, "测试", false)
            AppConstant.ticket = ticket

            findViewById<TextView>(R.id.tv_user).text = "login ：$token \n ticket： $ticket \n uid   ： $uid"
        } else {
            findViewById<TextView>(R.id.tv_user).text = "未登录"
        }

    }
}
