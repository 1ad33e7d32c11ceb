/*
 * Has only a private constructor, so outside code cannot create it, and it holds no state.
 */
package com.qualelia.retrofit;

public class CallServer {

    private CallServer() {}

}
