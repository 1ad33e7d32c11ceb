/*
 * Reads a call element's type, roomID, resource and nickname attributes into a
 * CallMessageExtension. It scans forward event by event until the enclosing x element closes, and
 * returns the parser positioned on that end tag.
 */
package com.cisco.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the call element of an "x" extension into a CallMessageExtension.
 */
public class CallMessageExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // Start by creating a new CallMessageExtension.
        CallMessageExtension callMessageExtension = new CallMessageExtension();
        boolean done = false;
        // Calls next() until an end tag named x arrives. A call start tag with no attributes is
        // skipped, and if several call elements appear, the last one with attributes wins because
        // each overwrites all four fields.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("call")
                        && parser.getAttributeCount() > 0) {
                    // parse command attributes
                    String typeValue = parser.getAttributeValue("", "type");
                    String roomIDValue = parser.getAttributeValue("", "roomID");
                    String resourceValue = parser.getAttributeValue("", "resource");
                    String nicknameValue = parser.getAttributeValue("", "nickname");

                    // An attribute missing from the tag comes back from getAttributeValue as null
                    // and is stored as null.
                    callMessageExtension.setType(typeValue);
                    callMessageExtension.setRoomID(roomIDValue);
                    callMessageExtension.setNickname(nicknameValue);
                    callMessageExtension.setResource(resourceValue);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("x".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return callMessageExtension;
    }
}
