/*
 * Parses a refIqStatus extension by stepping through parser events, reading the text of an inner
 * refIqStatus element as the status, and stopping at the first refIqStatus end tag the loop meets.
 */
package com.qualelia.core.xmppextension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RefIqStatusExtensionProvider
        implements PacketExtensionProvider
{
    /**
     * {@inheritDoc}
     */
    public PacketExtension parseExtension(XmlPullParser parser)
            throws Exception
    {
        RefIqStatusExtension extension = new RefIqStatusExtension();

        boolean done = false;
        while (!done)
        {
            // next is called before the first check, so the outer refIqStatus start tag the parser
            // sits on is passed over and only a nested refIqStatus start tag sets the status.
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG)
            {
                // status
                String elementName = parser.getName();
                if (elementName.equals("refIqStatus"))
                {
                    // readText consumes events up to the inner end tag, so this loop never sees
                    // that end tag; the next refIqStatus end tag it meets is the outer one, which
                    // ends parsing.
                    extension.setStatus(readText(parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                if ("refIqStatus".equals(parser.getName()))
                {
                    done = true;
                }
            }
        }
        return extension;
    }

    private static String readText(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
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
            if (eventType == XmlPullParser.END_TAG
                    && parser.getDepth() == desiredDepth)
            {
                break;
            }
            stringBuffer.append(parser.getText());
        }

        return stringBuffer.toString();
    }
}
