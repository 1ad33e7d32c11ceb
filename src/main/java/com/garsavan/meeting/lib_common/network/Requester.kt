package com.garsavan.meeting.lib_common.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the modules' requests to the app's server, and for a meeting's share address. Replies
 * reach their callbacks on the main thread, as Retrofit delivers them on Android.
 */
object Requester {

    /** The app's server; the setting meeting.server points it elsewhere. */
    private val BASE_URL: String = ServerDomain.url("http://203.0.113.10:30011")

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HttpHeadersInterceptor())
            .connectTimeout(25, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .build()
    }

    val retrofit: Retrofit by lazy { retrofitWithDomain(if (BASE_URL.endsWith("/")) BASE_URL else "$BASE_URL/") }

    /** A Retrofit whose relative paths resolve against the given address (ending in "/"). */
    fun retrofitWithDomain(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }
}
