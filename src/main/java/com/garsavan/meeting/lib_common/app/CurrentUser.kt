package com.garsavan.meeting.lib_common.app

/**
 * The user the modules act for, synced from the app at log-in (or set by a module's test screen).
 * Logged out it is a user without token who is not a tourist. Its id is the user id of the app's
 * server and the engine's cube id.
 */
object CurrentUser {

    data class UserInfo(
        val userId: String = "",
        val token: String = "",
        var nickName: String = "",
        val avatar: String = "",
        val mobile: String = "",
        val isTourists: Boolean = false
    )

    var currentUser: UserInfo = UserInfo()
        private set

    val userId: String
        get() = currentUser.userId

    val cubeId: String
        get() = userId

    val token: String
        get() = currentUser.token

    val isLogin: Boolean
        get() = token.isNotEmpty()

    // The same values in the call form some callers use.
    @JvmName("currentUserInfo") fun getCurrentUser(): UserInfo = currentUser
    @JvmName("currentUserId") fun getUserId(): String = userId
    @JvmName("currentCubeId") fun getCubeId(): String = cubeId
    @JvmName("currentToken") fun getToken(): String = token
    @JvmName("loggedIn") fun isLogin(): Boolean = isLogin

    /** A logged-in user of the app, with profile. */
    fun initUserInfo(userId: String, token: String, nickName: String, avatar: String, mobile: String) {
        currentUser = UserInfo(userId, token, nickName, avatar, mobile, false)
    }

    /** A user known by id and token only (the engine's log-in, the test screens); tourists have no account. */
    fun configUser(userId: String, token: String, nickName: String, isTourists: Boolean) {
        currentUser = UserInfo(userId, token, nickName, "", "", isTourists)
    }

    fun changeNickname(nickName: String) {
        currentUser.nickName = nickName
    }

    fun logout() {
        currentUser = UserInfo()
    }
}
