/*
 * Builds a ConferenceCtrlIQ from a conferenceCtrl element. The namespace and two attributes are
 * read at the start tag, then the text up to the matching end tag becomes the message. The parser
 * must start on the start tag and is left on that element's end tag.
 */
package com.cisco.core.xmppextension;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConferenceCtrlIqProvider implements IQProvider {


    @Override
    public IQ parseIQ(XmlPullParser pp) throws Exception {
        ConferenceCtrlIQ result = new ConferenceCtrlIQ();
        // Any other element yields a ConferenceCtrlIQ with every field null, and the parser is not
        // moved.
        if (pp.getName().equals(ConferenceCtrlIQ.ELEMENT_NAME)) {
            result.setXmlns(pp.getNamespace());
            result.setMsg(findAttribute(pp, "msg"));
            result.setTime_left(findAttribute(pp, "time-left"));
            // Must run after the attribute reads, because reading the body moves the parser past
            // the start tag, where attributes are no longer available.
            result.setMessage(parseMessage(pp));

        }
        return result;
    }

    private static String parseMessage(XmlPullParser pp) throws XmlPullParserException, IOException {
        // read the content up to the end tag of the current element
        int depth = pp.getDepth();
        return readText(pp, depth);
    }

    private static String findAttribute(XmlPullParser pp, String name) {
        for (int i = 0; i < pp.getAttributeCount(); i++) {
            String attName = pp.getAttributeName(i);
            if (name.equals(attName) || name.equals(attName)) {
                return pp.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Appends the text of every event until an end tag at the given depth. Called with the start
     * tag's depth and a body of hello, it returns "hello" and stops on the element's own end tag,
     * because an end tag reports the same depth as its start tag.
     */
    public static String readText(XmlPullParser pp, int depth) throws XmlPullParserException, IOException {
        StringBuffer buffer = new StringBuffer();

        while (true) {

            int next = pp.next();
            if (next == XmlPullParser.END_TAG && pp.getDepth() == depth) {
                break;
            }
            String text = pp.getText();
            buffer.append(text);
        }
        return buffer.toString();

    }
}
