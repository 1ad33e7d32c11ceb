/*
 * Carries the focus's conference request or reply as optional fields plus an ordered property
 * list, and getChildElementXML turns them into the conference child element: set fields become
 * attributes, and each property becomes an empty property child.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus's conference IQ: the room, whether the conference is ready, an event type ("leave",
 * "kickout") with the jid it concerns, the focus jid and name/value properties.
 */
public class ConferenceIq extends IQ {

    public static final String ELEMENT_NAME = "conference";
    public static final String NAMESPACE = "http://jitsi.org/protocol/focus";

    private String room;
    /**
     * Boxed so that unset can be told apart from false; only a non-null value is written.
     */
    private Boolean ready;
    /**
     * Kept apart from the IQ stanza type and written as the conference element's own type
     * attribute.
     */
    private String typeString;
    private String kickout;
    private String focusJid;
    /**
     * getProperties returns this list itself, so callers may add to it directly as well as through
     * addProperty; the order of adding is the order written.
     */
    private final List<Property> properties = new ArrayList<>();

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * An unset value counts as not ready.
     */
    public boolean isReady() {
        return ready != null && ready;
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getKickout() {
        return kickout;
    }

    public void setKickout(String kickout) {
        this.kickout = kickout;
    }

    public String getFocusJid() {
        return focusJid;
    }

    public void setFocusJid(String focusJid) {
        this.focusJid = focusJid;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    @Override
    public String getChildElementXML() {
        // Attribute order is room, ready, type, kickout, focusjid; with room set and ready false
        // the tag carries ready='false', while a null ready writes no ready attribute at all.
        StringBuilder xml = new StringBuilder("<" + ELEMENT_NAME + " xmlns='" + NAMESPACE + "'");
        attribute(xml, "room", room);
        if (ready != null) attribute(xml, "ready", String.valueOf(ready));
        attribute(xml, "type", typeString);
        attribute(xml, "kickout", kickout);
        attribute(xml, "focusjid", focusJid);
        // The element is always closed with a separate end tag, even when there are no properties.
        xml.append('>');
        for (Property property : properties) {
            xml.append("<property");
            attribute(xml, "name", property.getName());
            // A property with a null name or value leaves that attribute out.
            attribute(xml, "value", property.getValue());
            xml.append("/>");
        }
        return xml.append("</" + ELEMENT_NAME + ">").toString();
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("='").append(StringUtils.escapeForXML(value)).append('\'');
        }
    }

    /** A name/value property of the conference. */
    public static class Property {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
