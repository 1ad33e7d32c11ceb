/*
 * Caches one Retrofit-generated ApiService per pair of host type and base address. All of them
 * share a single OkHttpClient, built lazily with 20-second connect, read and write timeouts.
 */
package com.qualelia.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The meeting server's ApiService, one per host type and address. Replies are read as text (the
 * callers parse them) and reach their callbacks on the main thread, as on Android; request bodies are
 * sent as JSON.
 */
public class Api {

    private static final int TIMEOUT_SECONDS = 20;
    private static final Map<String, ApiService> SERVICES = new HashMap<>();
    private static OkHttpClient client;

    /**
     * Synchronized so that two threads asking for the same key cannot each build and store a
     * service. The map and the client are read and written only in this method.
     */
    public static synchronized ApiService getDefault(int hostType, String url) {
        // Retrofit's baseUrl needs a trailing slash. With the slash added, host type 1 with url x
        // and with url x/ share the key 1|x/.
        String baseUrl = url.endsWith("/") ? url : url + "/";
        String key = hostType + "|" + baseUrl;
        ApiService service = SERVICES.get(key);
        if (service == null) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();
            }
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new java.util.concurrent.Executor() {
                        // Posting to a Handler on the main looper makes Retrofit run response
                        // callbacks on the UI thread.
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            SERVICES.put(key, service);
        }
        return service;
    }
}
