/*
 * Contract for a tab page: supplies its title and the fragment it shows.
 */
package com.midetro.module_conference.ui

import android.support.v4.app.Fragment

interface ITabPage {
    fun getTabTitle(): String
    fun getFragment(): Fragment
}
