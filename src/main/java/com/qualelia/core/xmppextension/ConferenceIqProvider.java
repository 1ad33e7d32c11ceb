package com.qualelia.core.xmppextension;

import org.jitsi.util.StringUtils;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses "conference" IQs of the focus namespace into ConferenceIq. Building an instance registers
 * it with the global ProviderManager, so one instance is enough.
 */
public class ConferenceIqProvider
        implements IQProvider
{
    /**
     * Creates a new instance of this provider and registers the
     * <code>IQProvider</code> of this provider with the
     * <code>IQProvider</code> manager by the IQ element name and the namespace.
     */
    public ConferenceIqProvider()
    {
        ProviderManager
                .getInstance()
                .addIQProvider(
                        "conference",
                        "http://jitsi.org/protocol/focus",
                        this);
    }

    /**
     * Parses the <code>IQ</code> XML element to create an instance of
     * <code>ConferenceIq</code>.
     *
     * @param parser the xml parser to parse the XML element.
     * @return an instace of <code>ConferenceIq</code>, or null if the element
     * is not a conference element of the focus namespace.
     * @throws Exception if anything goes wrong during the parse process.
     */
    public IQ parseIQ(XmlPullParser parser)
            throws Exception
    {
        // Another namespace yields null before any event is consumed, so the parser stays on the
        // root.
        if (!"http://jitsi.org/protocol/focus".equals(parser.getNamespace()))
            return null;

        ConferenceIq ret = null;
        String rootName = parser.getName();

        // A root name other than "conference" also yields null, with the parser not advanced.
        if ("conference".equals(rootName))
        {
            ret = new ConferenceIq();

            // room
            String room
                    = parser.getAttributeValue(
                    "",
                    "room");

            ret.setRoom(room);

            // ready
            String ready
                    = parser.getAttributeValue(
                    "",
                    "ready");

            // Absent or empty attributes leave the ConferenceIq defaults as they are.
            // Boolean.valueOf reads any value other than "true" (case ignored) as false.
            if (!StringUtils.isNullOrEmpty(ready))
                ret.setReady(Boolean.valueOf(ready));

            // type
            String type
                    = parser.getAttributeValue(
                    "",
                    "type");

            if (!StringUtils.isNullOrEmpty(type))
                ret.setTypeString(type);

            // kickout
            String kickout
                    = parser.getAttributeValue(
                    "",
                    "kickout");

            if (!StringUtils.isNullOrEmpty(kickout))
                ret.setKickout(kickout);

            // focusjid
            String focusjid
                    = parser.getAttributeValue(
                    "",
                    "focusjid");
            if (!StringUtils.isNullOrEmpty(focusjid))
                ret.setFocusJid(focusjid);

            boolean done = false;
            // Holds the property between its start and end tags; it joins ret only at its end tag.
            ConferenceIq.Property property = null;

            while (!done)
            {
                int eventType = parser.next();
                String name = parser.getName();

                if (eventType == XmlPullParser.START_TAG)
                {
                    if ("property".equals(name))
                    {
                        property = new ConferenceIq.Property();

                        // property/name
                        String attributeName
                                = parser.getAttributeValue(
                                "",
                                "name");

                        // A property with no name or value is still added, with that field left
                        // unset.
                        if (!StringUtils.isNullOrEmpty(attributeName))
                            property.setName(attributeName);

                        // property/value
                        String value
                                = parser.getAttributeValue(
                                "",
                                "value");

                        if (!StringUtils.isNullOrEmpty(value))
                            property.setValue(value);
                    }
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    // Parsing stops at the end tag named like the root, and elements of other
                    // names are passed over.
                    if (rootName.equals(name))
                    {
                        done = true;
                    }
                    else if ("property".equals(name) && property != null)
                    {
                        ret.addProperty(property);
                        // Cleared so a further closing "property" tag cannot add the same object
                        // twice.
                        property = null;
                    }
                }
            }
        }
        return ret;
    }
}
