/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.core.net;

/**
 * Events of a session.
 */
public interface MessageHandler {

    void sessionCreated(Session session);

    void sessionOpened(Session session);

    void sessionClosed(Session session);

    void sessionDestroyed(Session session);

    void messageReceived(Session session, Message message);

    void messageSent(Session session, Message message);

    void errorOccurred(int errorCode, Session session);
}
