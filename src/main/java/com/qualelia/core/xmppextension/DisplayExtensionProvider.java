/*
 * Turns a display element read by the pull parser into a DisplayExtension whose text is the
 * element's content; parseExtension only hands the parser to parseDisplay.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DisplayExtensionProvider implements PacketExtensionProvider{
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        return parseDisplay(parser);
    }
    public DisplayExtension parseDisplay(XmlPullParser parser)
            throws Exception {
        DisplayExtension display = new DisplayExtension();
        boolean done = false;

        // The loop checks the parser's current event before moving, so a parser already on the
        // display start tag is read at once; other events are skipped with nextTag until display
        // is reached.
        while (!done) {
            // Get the current element name in our XML document
            String eltName = parser.getName();
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                if (eltName.equals("display")) {
                    display.setText(parser.nextText());
                    done = true;
                } else {
                    parser.nextTag();
                }
            } else if (eventType == XmlPullParser.END_TAG
                    && eltName.equals("display")) {
                done = true;
            } else {
                parser.nextTag();
            }
        }
        return display;
    }
}
