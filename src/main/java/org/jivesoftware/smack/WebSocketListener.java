package org.jivesoftware.smack;

/**
 * WebSocket 回调
 */
public interface WebSocketListener {
    /**
     * connect success
     */
    void onOpen();

    /**
     * connect failed.
     */
    void onFailed(String err);
}
