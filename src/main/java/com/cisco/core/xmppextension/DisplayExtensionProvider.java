/*
 * Reads the text body of a display element into a DisplayExtension.
 */
package com.cisco.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DisplayExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser pp) throws Exception {
        DisplayExtension display = parseDisplay(pp);
        return display;
    }

    public DisplayExtension parseDisplay(XmlPullParser pp) throws Exception{
        DisplayExtension display = new DisplayExtension();
        boolean done = false;
        // Starts from the parser's current event and moves with nextTag() until it meets either
        // the display start tag, whose text is read, or a display end tag, which ends the loop
        // with the text left unset.
        while (!done) {
            String name = pp.getName();
            int eventType = pp.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("display")) {
                    // nextText() consumes the body and leaves the parser on the display end tag.
                    display.setText(pp.nextText());
                    done = true;
                    break;
                }
            }
            if (eventType == XmlPullParser.END_TAG) {
                if (name.equals("display")) {
                    done = true;
                    break;
                }
            }
            pp.nextTag();
        }
        return display;
    }
}
