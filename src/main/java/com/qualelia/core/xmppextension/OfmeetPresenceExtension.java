/*
 * Carries one room member's state as a Smack presence extension and converts it in both
 * directions. toXML writes each non-null field as a child element inside an x element of
 * NAMESPACE, then a media element that lists every SsrcInfo as a source. The nested Provider walks
 * the same subtree and reads those child names back into a new instance. The fields start null and
 * only the Provider sets them, so an instance built with the constructor serializes as an x
 * holding just an empty media element.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's state in the room presence ("x" of the ofmeet namespace, as the presence with stats
 * writes it): user id, role, nick, avatar, whether audio and video are muted, and the ssrcs of its
 * media sources.
 */
public class OfmeetPresenceExtension implements PacketExtension {

    /**
     * Smack identifies the extension by this element name and namespace, and toXML writes the same
     * NAMESPACE on the root element.
     */
    public static final String ELEMENT_NAME = "x";
    public static final String NAMESPACE = "http://igniterealtime.org/protocol/ofmeet";

    private String userId;
    private String role;
    private String nickname;
    private String photo;
    private String muteMic;
    private String videoStatus;
    private String moderator;
    /**
     * Kept in the order the sources were read. getSsrcInfos returns this same list, so anything a
     * caller adds to it is also written by toXML.
     */
    private final List<SsrcInfo> ssrcInfos = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    /** The "audiomuted" value: "true" when the member's microphone is muted. */
    public String getMuteMic() {
        return muteMic;
    }

    /** The "videomuted" value: "true" when the member's camera is off. */
    public String getVideoStatus() {
        return videoStatus;
    }

    public String getModerator() {
        return moderator;
    }

    public List<SsrcInfo> getSsrcInfos() {
        return ssrcInfos;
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
        // The root is opened even when every field is null, and the media wrapper below is always
        // written, though it may be empty.
        StringBuilder xml = new StringBuilder("<x xmlns='" + NAMESPACE + "'>");
        element(xml, "userId", "", userId);
        element(xml, "configRole", "", role);
        element(xml, "nick", "http://jabber.org/protocol/nick", nickname);
        element(xml, "audiomuted", "http://jitsi.org/jitmeet/audio", muteMic);
        element(xml, "videomuted", "http://jitsi.org/jitmeet/video", videoStatus);
        element(xml, "isModerator", "http://jitsi.org/jitmeet/moderator", moderator);
        element(xml, "avartar", "http://jabber.org/protocol/avartar", photo);
        xml.append("<media xmlns='http://estos.de/ns/mjs'>");
        for (SsrcInfo info : ssrcInfos) {
            // Each source becomes a self-closing element whose three attributes come straight from
            // the SsrcInfo getters, in list order.
            xml.append("<source type='").append(info.getType()).append("' ssrc='").append(info.getSsrc())
                    .append("' direction='").append(info.getDirection()).append("'/>");
        }
        return xml.append("</media></x>").toString();
    }

    /**
     * Writes the element only for a non-null value. An empty namespace leaves out xmlns, so userId
     * and configRole take the namespace of the enclosing x. The value goes through escapeForXML,
     * so a nick of a&b is written as a&amp;b.
     */
    private static void element(StringBuilder xml, String name, String namespace, String value) {
        if (value != null) {
            xml.append('<').append(name);
            if (!namespace.isEmpty()) xml.append(" xmlns='").append(namespace).append('\'');
            xml.append('>').append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value)).append("</").append(name).append('>');
        }
    }

    /** One media source of the member: its type (audio, video, screen), ssrc and direction. */
    public static class SsrcInfo {
        private String type;
        private String ssrc;
        private String direction;

        public String getType() {
            return type;
        }

        public String getSsrc() {
            return ssrc;
        }

        public String getDirection() {
            return direction;
        }
    }

    /** Reads the extension from a presence. */
    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            OfmeetPresenceExtension extension = new OfmeetPresenceExtension();
            // This is the depth of the x start tag, and an END_TAG reports the same depth as its
            // start tag. So the loop ends at the closing x and consumes the nested media and
            // source elements on the way.
            int depth = parser.getDepth();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                }
                // Text, child end tags and other events carry nothing here. Only start tags are
                // inspected.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // A source is read from its attributes rather than with nextText, so the parser
                // stays on its start tag and its end tag is later skipped as a non-start event. A
                // source is collected at any depth inside x, not only under media, and any missing
                // attribute comes back null.
                if ("source".equals(name)) {
                    SsrcInfo info = new SsrcInfo();
                    info.type = parser.getAttributeValue("", "type");
                    info.ssrc = parser.getAttributeValue("", "ssrc");
                    info.direction = parser.getAttributeValue("", "direction");
                    extension.ssrcInfos.add(info);
                } else if ("userId".equals(name)) {
                    // nextText leaves the parser on this element's end tag, so the loop resumes
                    // after it. It throws if the element holds child elements instead of text.
                    // Unrecognized start tags, media included, fall through with no effect, and
                    // their children are still scanned.
                    extension.userId = parser.nextText();
                } else if ("configRole".equals(name)) {
                    extension.role = parser.nextText();
                } else if ("nick".equals(name)) {
                    extension.nickname = parser.nextText();
                } else if ("audiomuted".equals(name)) {
                    extension.muteMic = parser.nextText();
                } else if ("videomuted".equals(name)) {
                    extension.videoStatus = parser.nextText();
                } else if ("isModerator".equals(name)) {
                    extension.moderator = parser.nextText();
                } else if ("avartar".equals(name)) {
                    extension.photo = parser.nextText();
                }
            }
            return extension;
        }
    }
}
