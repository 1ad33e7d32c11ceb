package com.garsavan.meeting.lib_common.base

import android.support.v7.app.AppCompatActivity

/**
 * Root of the modules' activities.
 */
abstract class CommonActivity : AppCompatActivity()
