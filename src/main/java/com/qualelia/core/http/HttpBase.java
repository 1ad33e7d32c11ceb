package com.qualelia.core.http;

/**
 * Base for the HTTP helpers; holds the server host each helper was built with.
 */
abstract class HttpBase {
    protected final String host;

    HttpBase(String host) {
        this.host = host;
    }
}
