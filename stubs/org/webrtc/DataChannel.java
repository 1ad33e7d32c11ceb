/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A data channel to the remote peer. There is no remote peer here: what is sent is kept, in order.
 */
public class DataChannel {

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /** With no remote peer the channel never opens, so the observer is never called. */
    public void registerObserver(Observer observer) {
    }

    public State state() {
        return State.CONNECTING;
    }

    public boolean send(Buffer buffer) {
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        sent.add(bytes);
        return true;
    }

    /** The messages sent so far. */
    public List<byte[]> sentMessages() {
        return new ArrayList<>(sent);
    }

    public void dispose() {
    }
}
