/*
 * Builds one HTTP stack per process for the data layer: an OkHttp client with header interceptors,
 * a 20 MB disk cache, timeouts, a connection pool and the platform's default trust manager. On top
 * of it sits a Retrofit instance that parses JSON with a custom Gson converter, returns RxJava2
 * types and yields the ApiService proxy. The holder class creates the instance on the first
 * getInstance call. init must run the three steps in order, because each step reads the field the
 * step before it set.
 */
package com.garsavan.spap_meeting.data.api;

import android.content.Context;

import com.google.gson.Gson;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.network.HttpHeadersInterceptor;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.application.MeetingApplication;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 功能：初始化API
 */
public class ApiManager {

    /**
     * 超时时长
     */
    private static final int CONNECT_TIME_OUT = 25;
    private static final int READ_TIME_OUT = 25;
    /**
     * 缓存文件大小
     */
    private static final long CACHE_SIZE = 1024 * 1024 * 20;

    /**
     * 连接池大小
     */
    private static final int mMaxIdleConnections = 10;
    /**
     * Together with the idle limit above, the pool keeps at most 10 idle connections and closes
     * each one after 5 seconds unused; ConnectionPool reads the duration in seconds.
     */
    private static final int mKeepAliveDuration = 5;


    private Context mContext;
    private ApiService mApiService;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;

    public static ApiManager getInstance() {
        return ApiManagerHolder.mInstance;
    }

    private ApiManager() {
        init();
    }

    private void init() {
        LogUtil.i("zzzz","初始化网络请求");
        mContext = MeetingApplication.getContext();
        // An exception from any of the three steps is only printed, and the steps after it do not
        // run, so their fields stay null and getApiService then returns null.
        try {
            initOkHttp();
            initRetrofit();
            initApiService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HttpHeadersInterceptor());
        // Runs after HttpHeadersInterceptor and adds JSON Content-Type and Accept headers to every
        // request; addHeader appends rather than replaces, so a header set earlier is kept
        // alongside these.
        builder.addInterceptor(chain -> {
            Request request = chain.request();//获取请求
            return chain.proceed(request //将修改后的请求递交给okhttp
                    .newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Accept", "application/json").build());
        });
        //缓存
        Cache cache = new Cache(new File(MeetingApplication.getContext().getCacheDir(), "cache"), CACHE_SIZE);//缓存文件大小20M
        builder.cache(cache);

        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS); //连接超时
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS); // 读取超时
        builder.writeTimeout(READ_TIME_OUT, TimeUnit.SECONDS);//写超时
        builder.retryOnConnectionFailure(true); //连接失败后是否重新连接,建议为true

        builder.connectionPool(new ConnectionPool(mMaxIdleConnections, mKeepAliveDuration, TimeUnit.SECONDS));//设置连接池

        //设置证书验证
        setSSL(builder);

        mOkHttpClient = builder.build();
        LogUtil.i("zzzz","初始化OKHTTP");
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The paths in ApiService start with a slash, so Retrofit resolves them against the host
        // of this URL and replaces any path the URL carries.
        builder.baseUrl(AppManager.getBaseUrl());
        builder.client(mOkHttpClient);
        builder.addConverterFactory(CustomGsonConverterFactory.create(new Gson()));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mRetrofit = builder.build();
    }

    private void initApiService() {
        mApiService = mRetrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * 设置证书验证，使用系统默认的信任证书
     */
    private void setSSL(OkHttpClient.Builder builder) {

        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            // When no X509 trust manager is found, the builder keeps OkHttp's own default socket
            // factory.
            if (trustManager == null) {
                return;
            }

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
            LogUtil.e( "====设置ssl证书验证=====" + ex.getMessage());
        }

    }

    /**
     * 单利负责初始化的类
     */
    private static class ApiManagerHolder {
        private static ApiManager mInstance = new ApiManager();
    }


}
