/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.core.net;

/**
 * A raw message of a session.
 */
public class Message {

    private final byte[] payload;

    public Message(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
