package com.garsavan.meeting_conference.ui.login

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The login screen of this module under the meeting module's route "/m/conference/login": the
 * same screen as [ConLoginActivity].
 */
@Route(path = "/m/conference/login")
class MConLoginActivity : ConLoginActivity()
