/* Stand-in for what the customised Smack build added to Message (not served): the body element's namespace and
   attributes (getBodys()), the ringing call element's attributes (getCalls()) and the sender's nick (getNick(),
   getNicks()), which the served parser drops. */
package org.jivesoftware.smack.packet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The body of a received message as the server wrote it: its namespace, its text and the jid, type,
 * nickname and screen attributes some bodies carry; and its one-to-one call element. The connection
 * scans each frame for the bodies and calls of its message stanzas ({@link #scan}) and attaches each
 * to the message parsed from it ({@link #attach}); listeners read them with {@link #of} and
 * {@link #calls}.
 */
public class MessageBody {

    private static final Map<Message, MessageBody> BODIES = new WeakHashMap<>();

    private String xmlns;
    private String message;
    private String jid;
    private String type;
    private String nickname;
    private String screen;
    private Call call;

    public String getXmlns() {
        return xmlns;
    }

    public String getMessage() {
        return message;
    }

    public String getJid() {
        return jid;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScreen() {
        return screen;
    }

    /** The body of a received message (an empty one when it had none). */
    public static MessageBody of(Message message) {
        synchronized (BODIES) {
            MessageBody body = BODIES.get(message);
            return body != null ? body : new MessageBody();
        }
    }

    /** The ringing call element of a received message, or null. */
    public static Call calls(Message message) {
        return of(message).call;
    }

    /** A one-to-one call signal: its type and the room, caller and password it names. */
    public static class Call {
        private String type;
        private String roomID;
        private String resource;
        private String nickname;
        private String meetPassword;
        private String callType;
        private String isCaller;

        public String getType() {
            return type;
        }

        public String getRoomID() {
            return roomID;
        }

        public String getResource() {
            return resource;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMeetPassword() {
            return meetPassword;
        }

        public String getCallType() {
            return callType;
        }

        public String getIsCaller() {
            return isCaller;
        }
    }

    /** The sender's nick (XEP-0172 nick element), or null. */
    public static String nick(Message message) {
        PacketExtension nick = nicks(message);
        return nick instanceof org.jivesoftware.smackx.packet.Nick ? ((org.jivesoftware.smackx.packet.Nick) nick).getName() : null;
    }

    /** The message's nick element, or an empty extension when it has none. */
    public static PacketExtension nicks(Message message) {
        PacketExtension nick = message.getExtension("nick", "http://jabber.org/protocol/nick");
        return nick != null ? nick : new DefaultPacketExtension("nick", "");
    }

    public static void attach(Message message, MessageBody body) {
        if (body != null) {
            synchronized (BODIES) {
                BODIES.put(message, body);
            }
        }
    }

    /** For each message stanza of the frame, in order, its body and call (null when it has neither). */
    public static List<MessageBody> scan(String frame) {
        List<MessageBody> bodies = new ArrayList<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(frame));
            int depth = 0;
            int messageDepth = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    if (messageDepth < 0 && "message".equals(parser.getName())) {
                        messageDepth = depth;
                        bodies.add(null);
                    } else if (messageDepth > 0 && depth == messageDepth + 1 && "call".equals(parser.getName())) {
                        Call call = new Call();
                        call.type = parser.getAttributeValue("", "type");
                        call.roomID = parser.getAttributeValue("", "roomID");
                        call.resource = parser.getAttributeValue("", "resource");
                        call.nickname = parser.getAttributeValue("", "nickname");
                        call.meetPassword = parser.getAttributeValue("", "meetPassword");
                        call.callType = parser.getAttributeValue("", "callType");
                        call.isCaller = parser.getAttributeValue("", "isCaller");
                        current(bodies).call = call;
                    } else if (messageDepth > 0 && depth == messageDepth + 1 && "body".equals(parser.getName())
                            && (bodies.get(bodies.size() - 1) == null || bodies.get(bodies.size() - 1).xmlns == null)) {
                        MessageBody body = current(bodies);
                        // A body without its own namespace is in the stream's, jabber:client.
                        body.xmlns = parser.getNamespace().isEmpty() ? "jabber:client" : parser.getNamespace();
                        body.jid = parser.getAttributeValue("", "jid");
                        body.type = parser.getAttributeValue("", "type");
                        body.nickname = parser.getAttributeValue("", "nickname");
                        body.screen = parser.getAttributeValue("", "screen");
                        body.message = parser.nextText();
                        depth--;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (depth == messageDepth) {
                        messageDepth = -1;
                    }
                    depth--;
                }
            }
        } catch (Exception e) {
            // A frame that doesn't parse yields the bodies found before the fault.
        }
        return bodies;
    }

    private static MessageBody current(List<MessageBody> bodies) {
        MessageBody body = bodies.get(bodies.size() - 1);
        if (body == null) {
            body = new MessageBody();
            bodies.set(bodies.size() - 1, body);
        }
        return body;
    }
}
