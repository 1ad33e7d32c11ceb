/*
 * Holds one call signal as four optional string fields set through setters, and toXML turns them
 * into a single self-closing call element in the ringing namespace; the element name and namespace
 * reported to the XMPP library are the same constants toXML writes.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A one-to-one call signal (ringing namespace): its type (invite, accept, reject, busy), the room,
 * the caller's resource and nickname.
 */
public class CallMessageExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "call";
    public static final String NAMESPACE = "http://igniterealtime.org/protocol/ringing";

    private String type;
    private String roomID;
    private String resource;
    private String nickname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        // Attributes come in a fixed order and only for non-null fields, so with only type set to
        // invite the result is the call element with its xmlns and type='invite' and nothing more.
        StringBuilder xml = new StringBuilder("<call xmlns='" + NAMESPACE + "'");
        append(xml, "type", type);
        append(xml, "roomID", roomID);
        append(xml, "resource", resource);
        append(xml, "nickname", nickname);
        return xml.append("/>").toString();
    }

    /**
     * Values are XML-escaped, so a quote or ampersand in a nickname cannot break the single-quoted
     * attribute.
     */
    private static void append(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("='").append(StringUtils.escapeForXML(value)).append('\'');
        }
    }
}
