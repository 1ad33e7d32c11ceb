package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class RefIqProvider
        implements IQProvider
{

    public IQ parseIQ(final XmlPullParser parser)
            throws Exception
    {
        RefIQ refIQ = new RefIQ();
        // Only a root named "ref" fills the fields; any other root gives a blank RefIQ.
        if(parser.getName().equals("ref"))
        {
            refIQ.setXmlns(parser.getNamespace());
            // Attributes are read from the start tag without advancing the parser, and a missing
            // attribute becomes null.
            refIQ.setUri(findAttribute(parser,"uri"));
            refIQ.setConference(findAttribute(parser, "conference"));
            refIQ.setSip(findAttribute(parser, "sip"));
        }
        return refIQ;
    }

    /**
     * Finds the attribute of the given name, or null if no
     * such attribute exists
     *
     * @param parser the parser used to get the attribute
     * @param name the attribute name
     * @return the parsed string attribute value
     */
    private static String findAttribute(XmlPullParser parser, String name)
    {
        // The first attribute with a matching name wins; the result stays null when none matches.
        String answer = null;
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++)
        {
            String attributeName = parser.getAttributeName(i);
            if (name.equals(attributeName)
                    || name.equals(attributeName))
            {
                answer = parser.getAttributeValue(i);
                break;
            }
        }
        return answer;
    }
}
