/*
 * Turns an annotate element into an AnnotateExtension. It reads the action and url attributes from
 * the parser's current start tag and does not advance the parser.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class AnnotateExtensionProvider implements PacketExtensionProvider {
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		return parseAnnotate(parser);
	}

	public AnnotateExtension parseAnnotate(XmlPullParser parser) throws Exception {
		AnnotateExtension annotate = new AnnotateExtension();
		String eName = parser.getName();
		// If the current element is not annotate, the method returns an extension whose fields are
		// both null.
		if (eName.equals("annotate")) {
			annotate.setAction(getAttribute(parser, "action"));
			annotate.setUrl(getAttribute(parser, "url"));
		}
		return annotate;
	}

	/**
	 * Scans the attributes in order by name and ignores namespace. Returns the first value that
	 * matches, or null if none does.
	 */
	private static String getAttribute(XmlPullParser parser, String key) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String attributeName = parser.getAttributeName(i);
			if (key.equals(attributeName) || key.equals(attributeName)) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}
}
