/*
 * Reads a splitScreen element into a SplitScreenExtension whose text is the element's content;
 * parseExtension just hands the parser to parseSplitScreen.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class SplitScreenExtensionProvider implements PacketExtensionProvider {

    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        return parseSplitScreen(parser);
    }
    public SplitScreenExtension parseSplitScreen(XmlPullParser parser)
            throws Exception {
        SplitScreenExtension splitScreen = new SplitScreenExtension();
        boolean done = false;

        // Unlike the display parser, no end tag stops this loop: it calls nextTag until a
        // splitScreen start tag is current, then nextText reads its text and leaves the parser on
        // its end tag.
        while (!done) {
            // Get the current element name in our XML document
            String eltName = parser.getName();
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG
                    && eltName.equals("splitScreen")) {
                splitScreen.setText(parser.nextText());
                done = true;
            } else {
                parser.nextTag();
            }
        }
        return splitScreen;
    }
}
