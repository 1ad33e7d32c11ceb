/*
 * Parses conference IQs in the focus namespace into ConferenceIq objects, copying the room, ready,
 * type, kickout and focusjid attributes and collecting each nested property element. Creating an
 * instance registers it with the global ProviderManager for that element and namespace, which is
 * what routes such IQs here. Any other namespace or root element name returns null without reading
 * further.
 */
package com.cisco.core.xmppextension;

import org.jitsi.util.StringUtils;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * The parser of <code>ConferenceIq</code>.
 *
 * @see ConferenceIq
 */
public class ConferenceIqProvider
        implements IQProvider {
    /**
     * The registration is a side effect of construction, so a ConferenceIqProvider has to be
     * created before conference IQs arrive for them to be parsed here.
     */
    public ConferenceIqProvider() {
        ProviderManager pm = ProviderManager.getInstance();
        pm.addIQProvider("conference", "http://jitsi.org/protocol/focus", this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IQ parseIQ(XmlPullParser parser)
            throws Exception {
        String namespace = parser.getNamespace();
        if (!"http://jitsi.org/protocol/focus".equals(namespace))
            return null;

        String rootElement = parser.getName();
        if ("conference".equals(rootElement)) {
            ConferenceIq conferenceIq = new ConferenceIq();
            String room = parser.getAttributeValue("", "room");

            conferenceIq.setRoom(room);

            String ready = parser.getAttributeValue("", "ready");

            // ready goes through Boolean.valueOf, so only "true" in any letter case gives true,
            // while "yes" or "1" give false. A missing or empty attribute leaves the setter
            // uncalled.
            if (!StringUtils.isNullOrEmpty(ready)) {
                conferenceIq.setReady(Boolean.valueOf(ready));
            }

            String type = parser.getAttributeValue("", "type");

            if (!StringUtils.isNullOrEmpty(type)) {
                conferenceIq.setTypeString(type);
            }

            String kickOut = parser.getAttributeValue("", "kickout");

            if (!StringUtils.isNullOrEmpty(kickOut)) {
                conferenceIq.setKickout(kickOut);
            }

            String focusjid = parser.getAttributeValue("", "focusjid");

            if(!StringUtils.isNullOrEmpty(focusjid)){
                conferenceIq.setFocusJid(focusjid);
            }

            // Holds the property whose start tag was seen most recently. It is added to the IQ
            // only when its end tag arrives, then cleared so that the same object isn't added
            // twice.
            ConferenceIq.Property property = null;
            boolean done = false;

            while (!done) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    if ("property".equals(parser.getName())) {
                        property = new ConferenceIq.Property();

                        String pname = parser.getAttributeValue("", "name");

                        // A missing or empty name or value is left unset on the property rather
                        // than stored.
                        if (!StringUtils.isNullOrEmpty(pname))
                            property.setName(pname);

                        String value = parser.getAttributeValue("", "value");

                        if (!StringUtils.isNullOrEmpty(value))
                            property.setValue(value);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String elementName = parser.getName();

                    // The loop ends on the end tag matching the root name and leaves the parser
                    // there. For example, a conference element containing one self-closing
                    // property with name a and value 1 yields one property a=1, because the
                    // self-closing tag still produces a START_TAG followed by an END_TAG.
                    if (rootElement.equals(elementName)) {
                        done = true;
                    } else if ("property".equals(elementName)
                            && property != null) {
                        conferenceIq.addProperty(property);
                        property = null;
                    }
                }
            }
            return conferenceIq;
        } else
            return null;
    }
}
