package com.garsavan.meeting.lib_common.base

import android.support.v4.app.Fragment

/**
 * Root of the modules' fragments.
 */
abstract class CommonFragment : Fragment()
