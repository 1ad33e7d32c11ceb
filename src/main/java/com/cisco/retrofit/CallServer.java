/*
 * The private constructor blocks instantiation, and the class declares nothing else.
 */
package com.cisco.retrofit;

public class CallServer {
    private CallServer() {}
}
