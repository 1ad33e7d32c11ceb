/*
 * Reads a call element nested inside an x element into a CallMessageExtension. The parser is
 * advanced until the closing x tag. The type, roomID, resource and nickname attributes are read
 * with an empty namespace.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CallMessageExtensionProvider implements PacketExtensionProvider {

	public CallMessageExtensionProvider() {
	}

	/**
	 * Parses the call element inside an x extension and creates a CallMessageExtension instance.
	 *
	 * @param parser an XML parser.
	 * @return a CallMessageExtension instance.
	 */
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		CallMessageExtension extension = new CallMessageExtension();
		boolean done = false;
		int eventType;
		// The loop consumes events until it reaches an end tag named x, and leaves the parser on
		// that end tag.
		while (!done) {
			eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {

				// If more than one call tag appears, each one that has attributes overwrites all
				// four values, so the last such tag wins.
				if (parser.getName().equals("call")) {
					// A call tag with no attributes leaves every field null. Any single attribute
					// that is absent comes back as null and is set as null.
					if (parser.getAttributeCount() > 0) {
						String type = parser.getAttributeValue("", "type");
						String roomID = parser.getAttributeValue("", "roomID");
						String resource = parser.getAttributeValue("", "resource");
						String nickname = parser.getAttributeValue("", "nickname");

						extension.setType(type);
						extension.setRoomID(roomID);
						extension.setNickname(nickname);
						extension.setResource(resource);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("x".equals(parser.getName())) {
					done = true;
				}
			}
		}
		return extension;
	}
}
