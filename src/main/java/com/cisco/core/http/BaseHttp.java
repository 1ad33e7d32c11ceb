/*
 * Holds the base server URL that each HTTP request class is built with.
 */
package com.cisco.core.http;

abstract class BaseHttp {
    protected final String url;

    BaseHttp(String url){
        this.url = url;
    }
}
