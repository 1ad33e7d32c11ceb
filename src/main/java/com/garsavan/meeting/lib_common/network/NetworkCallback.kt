package com.garsavan.meeting.lib_common.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A request's outcome: onSuccess with the envelope's data when the server answers code 200,
 * otherwise onFailed with the server's code and text, or with the HTTP status, or with -1 when the
 * server could not be reached.
 */
interface NetworkCallback<T> : Callback<Common<T & Any>> {

    fun onSuccess(result: T?)

    fun onFailed(errorCode: Int, errorMsg: String)

    override fun onResponse(call: Call<Common<T & Any>>, response: Response<Common<T & Any>>) {
        val body = response.body()
        when {
            !response.isSuccessful || body == null -> onFailed(response.code(), response.message() ?: "")
            body.code == Common.SUCCESS -> onSuccess(body.data)
            else -> onFailed(body.code, body.desc ?: "")
        }
    }

    override fun onFailure(call: Call<Common<T & Any>>, t: Throwable) {
        onFailed(NETWORK_ERROR, "网络连接失败，请检查网络")
    }

    companion object {
        const val NETWORK_ERROR = -1
    }
}
