/*
 * Builds a MuteIQ from a mute element, using the element's whole inner content as the message and
 * keeping the element's namespace as its xmlns. Reading the content stops at the mute end tag,
 * which is found by depth.
 */
package com.qualelia.core.xmppextension;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MuteIqProvider
        implements IQProvider
{
    public IQ parseIQ(final XmlPullParser parser)
            throws Exception
    {
        MuteIQ muteIQ = new MuteIQ();

        if(parser.getName().equals("mute"))
        {
            muteIQ.setMessage(readText(parser));
            muteIQ.setXmlns(parser.getNamespace());
        }

        return muteIQ;
    }

    private static String readText(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        // The depth is taken while the parser is on the start tag, and XmlPull gives the matching
        // end tag the same depth, so nested elements of the same name do not end the read early.
        final int desiredDepth = parser.getDepth();
        return readTextAtDepth(parser, desiredDepth);
    }

    /**
     * Collects the text of all events until the end tag at the given depth.
     */
    public static String readTextAtDepth(XmlPullParser parser, int desiredDepth)
            throws XmlPullParserException, IOException
    {
        StringBuffer stringBuffer = new StringBuffer();
        while (true)
        {
            int eventType = parser.next();
            if(eventType== XmlPullParser.END_TAG
                    && parser.getDepth() == desiredDepth)
            {
                break;
            }
            stringBuffer.append(parser.getText());
        }

        return stringBuffer.toString();
    }

}
