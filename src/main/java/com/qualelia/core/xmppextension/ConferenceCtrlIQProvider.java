/*
 * Builds a ConferenceCtrlIQ from a conferenceCtrl element. The namespace comes from the parser and
 * msg and time-left from attributes; then the body text is read until the element closes.
 */
package com.qualelia.core.xmppextension;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConferenceCtrlIQProvider implements IQProvider {
	public IQ parseIQ(XmlPullParser parser) throws Exception { //解析Xml
		ConferenceCtrlIQ conferenceCtrlIQ = new ConferenceCtrlIQ();
		String eName = parser.getName();
		// The attributes must be read before readMessage, because readMessage moves the parser
		// past the start tag and its attributes can no longer be read.
		if (eName.equals(ConferenceCtrlIQ.ELEMENT_NAME)) {
			conferenceCtrlIQ.setXmlns(parser.getNamespace());// 命名空间
			conferenceCtrlIQ.setMsg(getAttribute(parser, "msg"));
			conferenceCtrlIQ.setTime_left(getAttribute(parser, "time-left"));
			conferenceCtrlIQ.setMessage(readMessage(parser));
		}

		return conferenceCtrlIQ;
	}

	/**
	 * Scans the attributes by name and ignores namespace. Returns the first value that matches, or
	 * null if none does.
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

	private static String readMessage(XmlPullParser parser) throws XmlPullParserException, IOException {
		int startDepth = parser.getDepth();
		return readText(parser, startDepth);
	}

	/**
	 * Adds the text of each event up to the END_TAG at the starting depth, which is the end of the
	 * element the parser began on. For example, <conferenceCtrl>hi</conferenceCtrl> gives "hi",
	 * and an empty element gives "".
	 */
	public static String readText(XmlPullParser parser, int startDepth) throws XmlPullParserException, IOException {
		StringBuffer buff = new StringBuffer();
		// 读取到与起始深度相同的结束标签为止
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == startDepth)) {
			buff.append(parser.getText());
		}
		return buff.toString();
	}

}
