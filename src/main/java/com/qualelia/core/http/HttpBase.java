package com.qualelia.core.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base for the HTTP helpers; holds the server host each helper was built with.
 */
abstract class HttpBase {
    protected final String host;

    HttpBase(String host) {
        this.host = host;
    }

    /**
     * Wraps a handler shared by several requests for one request: makeCurrent runs just before the
     * handler, so that the handler reports to this request's own caller.
     */
    static Callback<String> forRequest(final Runnable makeCurrent, final Callback<String> handler) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                makeCurrent.run();
                handler.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                makeCurrent.run();
                handler.onFailure(call, t);
            }
        };
    }
}
