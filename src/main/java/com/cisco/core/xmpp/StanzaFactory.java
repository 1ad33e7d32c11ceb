/*
 * Builds outgoing XMPP stanzas for a conferencing client and wraps each one in an anonymous Smack
 * Packet whose toXML returns the finished markup. Most builders drive an Android XmlSerializer
 * into a StringWriter, open and close every tag in nesting order, then strip the XML declaration
 * that startDocument wrote, because a stanza travels inside an open XMPP stream rather than as a
 * standalone document. The other builders fill String.format templates, passing each argument
 * through escapeXml first, or join escaped values by hand. All methods are static and share no
 * state; the only outside calls are IdGenerator.nextId for stanza ids and the Android TextUtils
 * and Log helpers.
 */
package com.cisco.core.xmpp;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.cisco.core.util.id.IdGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static builders; nothing is cached between calls, so each call produces an
 * independent stanza string.
 */
public class StanzaFactory {
    /**
     * Produces a presence stanza that carries the local participant's state inside one custom x
     * element: user id, role, nickname, mute flags, moderator flag, avatar, traffic stats and the
     * audio and video SSRCs. Booleans and longs become text through string concatenation, so
     * mute=true writes true and bitrateDownload=1500 writes 1500. User name, role, nickname and
     * the two packet loss strings are written as given; only avatar and the SSRCs are checked for
     * empty before use.
     */
    public static Packet buildPresence(String to, String userName, final String nickName, boolean mute, boolean localVideoMuted, String audioSSRC, String videoSSRC, long bitrateDownload, long bitrateUpload, String packetLost_download, String packetLost_upload, String configRole, String from, String avatar, boolean isAdmin) {
        // Each call creates its own serializer and writer, so concurrent builders never share a
        // buffer.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            // The declaration written here is removed again further down, because the stanza is
            // sent inside an open stream and must not carry one.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "presence");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "from", from);
            // The xmlns value is passed to attribute() with a null namespace, so the serializer
            // writes it as an ordinary literal attribute instead of declaring a prefix.
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "x");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ofmeet");

            xmlSerializer.startTag(null, "user-agent");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/user-agent");
            // The user-agent text is a fixed literal and does not reflect the device the code
            // actually runs on.
            xmlSerializer.text("Mozilla/5.0 (Linux: Android 8.0.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Safari/537.36");
            xmlSerializer.endTag(null, "user-agent");

            xmlSerializer.startTag(null, "userId");
            xmlSerializer.text(userName);
            xmlSerializer.endTag(null, "userId");

            xmlSerializer.startTag(null, "configRole");
            xmlSerializer.text(configRole);
            xmlSerializer.endTag(null, "configRole");

            xmlSerializer.startTag(null, "nick");
            xmlSerializer.attribute(null, "xmlns", "http://jabber.org/protocol/nick");
            xmlSerializer.text(nickName);
            xmlSerializer.endTag(null, "nick");

            xmlSerializer.startTag(null, "audiomuted");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");
            // Concatenating with an empty string turns the boolean into the text true or false.
            xmlSerializer.text("" + mute);
            xmlSerializer.endTag(null, "audiomuted");

            xmlSerializer.startTag(null, "videomuted");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");
            xmlSerializer.text("" + localVideoMuted);
            xmlSerializer.endTag(null, "videomuted");

            xmlSerializer.startTag(null, "isModerator");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/moderator");
            xmlSerializer.text("" + isAdmin);
            xmlSerializer.endTag(null, "isModerator");

            xmlSerializer.startTag(null, "avartar");
            xmlSerializer.attribute(null, "xmlns", "http://jabber.org/protocol/avartar");
            // A null or empty avatar writes empty text, so the element is always present and
            // receivers can expect it even when no avatar is set.
            if (TextUtils.isEmpty(avatar)) {
                xmlSerializer.text("");
            } else {
                xmlSerializer.text(avatar);
            }
            xmlSerializer.endTag(null, "avartar");

            xmlSerializer.startTag(null, "stats");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/stats");

            // Each stat is an empty element whose data sits in its name and value attributes; the
            // long bitrates are turned into decimal strings.
            xmlSerializer.startTag(null, "stat");
            xmlSerializer.attribute(null, "name", "bitrate_download");
            xmlSerializer.attribute(null, "value", bitrateDownload + "");
            xmlSerializer.endTag(null, "stat");

            xmlSerializer.startTag(null, "stat");
            xmlSerializer.attribute(null, "name", "bitrate_upload");
            xmlSerializer.attribute(null, "value", bitrateUpload + "");
            xmlSerializer.endTag(null, "stat");

            xmlSerializer.startTag(null, "stat");
            xmlSerializer.attribute(null, "name", "packetLoss_total");
            // The total packet loss is always reported as 0, independent of the download and
            // upload values written below.
            xmlSerializer.attribute(null, "value", "0");
            xmlSerializer.endTag(null, "stat");

            xmlSerializer.startTag(null, "stat");
            xmlSerializer.attribute(null, "name", "packetLoss_download");
            xmlSerializer.attribute(null, "value", packetLost_download);
            xmlSerializer.endTag(null, "stat");

            xmlSerializer.startTag(null, "stat");
            xmlSerializer.attribute(null, "name", "packetLoss_upload");
            xmlSerializer.attribute(null, "value", packetLost_upload);
            xmlSerializer.endTag(null, "stat");

            xmlSerializer.endTag(null, "stats");

            xmlSerializer.startTag(null, "media");
            xmlSerializer.attribute(null, "xmlns", "http://estos.de/ns/mjs");

            xmlSerializer.startTag(null, "source");
            xmlSerializer.attribute(null, "type", "audio");
            // A null or empty SSRC is written as an empty attribute, so the source element keeps
            // the same attributes in every case.
            xmlSerializer.attribute(null, "ssrc", TextUtils.isEmpty(audioSSRC) ? "" : audioSSRC);
            // Both sources are always announced with direction sendrecv, whatever the mute flags
            // above say.
            xmlSerializer.attribute(null, "direction", "sendrecv");
            xmlSerializer.endTag(null, "source");

            xmlSerializer.startTag(null, "source");
            xmlSerializer.attribute(null, "type", "video");
            xmlSerializer.attribute(null, "ssrc", TextUtils.isEmpty(videoSSRC) ? "" : videoSSRC);
            xmlSerializer.attribute(null, "direction", "sendrecv");
            xmlSerializer.endTag(null, "source");

            xmlSerializer.endTag(null, "media");

            // Tags close in reverse order of opening, x before presence; endDocument then flushes
            // anything the serializer still buffers into the writer.
            xmlSerializer.endTag(null, "x");
            xmlSerializer.endTag(null, "presence");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The literal must match the serializer's declaration exactly, including single quotes and
        // the space before ?>; with that match the string starts directly at <presence.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        // The anonymous Packet captures the finished string, so every toXML call returns the same
        // text without rebuilding it.
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces an iq of type set carrying a conference element for the given room, followed by a
     * sequence of property elements each holding a name and value attribute. Five properties come
     * from the caller (bridge, autoRecord, audioEncoding, videoEncoding, nick); the others are
     * fixed literals written in a fixed order.
     */
    public static Packet buildConferenceJoin(String room, String bridge, String to, String from, String audioEncoding, String videoEncoding, String nick, String autoRecord) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");
            xmlSerializer.attribute(null, "to", to);
            // A fresh id from IdGenerator is taken on every call, so each join request carries its
            // own id and a reply can be matched to it.
            xmlSerializer.attribute(null, "id", IdGenerator.nextId());
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.startTag(null, "conference");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/protocol/focus");
            // The room is placed on the conference element itself, while the iq's to attribute
            // names the recipient passed in separately.
            xmlSerializer.attribute(null, "room", room);

            // The bridge value and the other caller strings are written exactly as given; the
            // serializer escapes quotes and ampersands inside attribute values.
            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "bridge");
            xmlSerializer.attribute(null, "value", bridge);
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "autoRecord");
            xmlSerializer.attribute(null, "value", autoRecord);
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "channelLastN");
            // This value is a fixed literal, as are the next four properties; only the named
            // caller parameters vary between requests.
            xmlSerializer.attribute(null, "value", "-1");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "adaptiveLastN");
            xmlSerializer.attribute(null, "value", "false");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "adaptiveSimulcast");
            xmlSerializer.attribute(null, "value", "false");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "openSctp");
            xmlSerializer.attribute(null, "value", "true");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "enableFirefoxHacks");
            xmlSerializer.attribute(null, "value", "false");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            // The action property is fixed to join for this builder.
            xmlSerializer.attribute(null, "name", "action");
            xmlSerializer.attribute(null, "value", "join");
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "audioEncoding");
            xmlSerializer.attribute(null, "value", audioEncoding);
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "videoEncoding");
            xmlSerializer.attribute(null, "value", videoEncoding);
            xmlSerializer.endTag(null, "property");

            xmlSerializer.startTag(null, "property");
            xmlSerializer.attribute(null, "name", "nick");
            xmlSerializer.attribute(null, "value", nick);
            xmlSerializer.endTag(null, "property");

            // Closing conference before iq keeps the nesting valid; endDocument flushes the
            // writer.
            xmlSerializer.endTag(null, "conference");
            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Stripping the declaration leaves the string starting at <iq.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces an iq of type set with an askForKeyframes element in the rayo namespace and a
     * single header naming the room. Unlike the join request, the iq gets no id attribute and no
     * jabber:client xmlns attribute.
     */
    public static Packet buildKeyframeRequest(String to, String from, String room) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "iq");
            serializer.attribute(null, "to", to);
            serializer.attribute(null, "type", "set");
            serializer.attribute(null, "from", from);

            serializer.startTag(null, "askForKeyframes");
            // The namespace is written as a plain attribute of askForKeyframes, as in the other
            // builders.
            serializer.attribute(null,"xmlns", "urn:xmpp:rayo:1");

            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomId");
            // The room string is passed as the header value without any empty check.
            serializer.attribute(null, "value", room);
            serializer.endTag(null, "header");

            serializer.endTag(null, "askForKeyframes");
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same declaration removal as the other serializer builders; the result starts at <iq.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");

        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * TextUtils.htmlEncode turns <, >, &, " and ' into entities, so a"b becomes a&quot;b. Null
     * comes back as null, and String.format then prints the word null in that place.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Fills a fixed template by position: %1$s takes a fresh id, %2$s and %3$s both receive room,
     * and %4$s takes jid. With room r@x and jid u@x/1 the iq reads to="r@x" from="u@x/1" and the
     * conference element reads room="r@x", type leave.
     */
    public static Packet buildConferenceLeave(String room, String jid) {
        String leave = "<iq xmlns=\"jabber:client\" type=\"set\" to=\"%3$s\" id=\"%1$s\" from=\"%4$s\">" +
                "<conference xmlns=\"http://jitsi.org/protocol/focus\" room=\"%2$s\" type=\"leave\"></conference>" +
                "</iq>";
        // Every argument is escaped before formatting, so a quote inside room becomes &quot; and
        // cannot close the attribute early; the fresh id is escaped too even though it is
        // generated locally.
        final String xml = String.format(leave, escapeXml(IdGenerator.nextId()), escapeXml(room), escapeXml(room), escapeXml(jid));
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }


    /**
     * Produces an iq of type set with a rayo dial element. The dial element's own to and from are
     * dialTo and roomName, while the iq is addressed to the trimmed recipient. Headers follow in
     * order: room name, an optional password, then room info.
     */
    public static Packet buildDial(String roomName, String from, String dialTo, String to, String roomInfo, String roomPassword) {
        // A null recipient becomes an empty string and any other value is trimmed, so " focus@x "
        // is sent as "focus@x".
        String target = to == null ? "" : to.trim();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "iq");
            serializer.attribute(null, "to", target.trim());
            serializer.attribute(null, "type", "set");
            serializer.attribute(null, "from", from);
            // The id is a fixed literal, so every dial request built here carries the same id.
            serializer.attribute(null, "id", "6653:sendIQ");

            serializer.startTag(null, "dial");
            serializer.attribute(null, "xmlns", "urn:xmpp:rayo:1");

            // These attributes are added before the first header is started, which the serializer
            // requires since attributes must follow their start tag directly.
            serializer.attribute(null, "to", dialTo);
            serializer.attribute(null, "from", roomName);

            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomName");
            serializer.attribute(null, "value", roomName);
            serializer.endTag(null, "header");

            // The password header is written only for a non-empty password; with null or "" the
            // dial carries two headers instead of three.
            if (!TextUtils.isEmpty(roomPassword)) {
                serializer.startTag(null, "header");
                serializer.attribute(null, "name", "JvbRoomPassword");
                serializer.attribute(null, "value", roomPassword);
                serializer.endTag(null, "header");
            }

            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomInfo");
            // Room info is written as given, with no empty check.
            serializer.attribute(null, "value", roomInfo);
            serializer.endTag(null, "header");

            serializer.endTag(null, "dial");
            serializer.endTag(null, "iq");

            serializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Removing the declaration leaves the string starting at <iq.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }


    /**
     * Produces a chat message with a grantAdmin body whose text is true. The to argument fills
     * both %1$s and %3$s, so the jid attribute always equals the recipient, and gateway_jid is the
     * literal text null. With to a@x and from b@x the result reads to="a@x" from="b@x" and
     * jid="a@x".
     */
    public static Packet buildGrantAdmin(String from, String to) {
        final String xml = String.format("<message xmlns=\"jabber:client\" to=\"%1$s\" type=\"chat\" from=\"%2$s\"><body xmlns=\"http://igniterealtime.org/protocol/grantAdmin\" jid=\"%3$s\" gateway_jid=\"null\">true</body></message>",
                escapeXml(to), escapeXml(from), escapeXml(to));

        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };

    }

    /**
     * Same shape as buildGrantAdmin but with an eject body, and here the jid attribute comes from
     * its own parameter, so the message recipient and the ejected jid can differ.
     */
    public static Packet buildEject(String from, String to, String jid) {
        final String xml = String.format("<message xmlns=\"jabber:client\" to=\"%1$s\" from=\"%2$s\" type=\"chat\"><body xmlns=\"http://igniterealtime.org/protocol/eject\" jid=\"%3$s\">true</body></message>",
                escapeXml(to), escapeXml(from), escapeXml(jid));
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a chat message to the room whose body, in the changeNickname namespace, holds the
     * new nickname as text; the serializer escapes < and & in that text.
     */
    public static Packet buildChangeNickname(String roomName, String from, String nick) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", roomName);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.startTag(null, "body");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/changeNickname");
            xmlSerializer.text(nick);
            xmlSerializer.endTag(null, "body");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces an iq of type set with an audio mute element for another participant; jid goes into
     * the jid attribute and jid1 into userjid, and the element text is true or false. A null or
     * empty room name yields an empty to attribute.
     */
    public static Packet buildAudioMuteIq(String roomname, String from, String jid, String jid1, boolean mute) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(roomname)?"":roomname);
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);
            // The id is a fixed literal and is the same one used by the other three mute builders.
            xmlSerializer.attribute(null, "id", "BhTOe-3539");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.startTag(null, "mute");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");
            xmlSerializer.attribute(null, "jid", jid);
            xmlSerializer.attribute(null, "userjid", jid1);
            // The mute flag becomes the element text true or false.
            xmlSerializer.text("" + mute);
            xmlSerializer.endTag(null, "mute");
            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Declaration removed so the string starts at <iq.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Same stanza as buildAudioMuteIq, except that both jid and userjid are the sender, so the
     * request targets the local participant.
     */
    public static Packet buildSelfAudioMuteIq(String roomname, String from, boolean mute) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(roomname)?"":roomname);
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "id", "BhTOe-3539");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.startTag(null, "mute");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");
            // The sender fills both addressing attributes here, unlike the variant that takes
            // separate jids.
            xmlSerializer.attribute(null, "jid", from);
            xmlSerializer.attribute(null, "userjid", from);
            xmlSerializer.text("" + mute);
            xmlSerializer.endTag(null, "mute");
            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Same as buildSelfAudioMuteIq but the mute element uses the video namespace, so it toggles
     * the local video rather than audio.
     */
    public static Packet buildSelfVideoMuteIq(String roomname, String from, boolean mute) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(roomname)?"":roomname);
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "id", "BhTOe-3539");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.startTag(null, "mute");
            // Only this namespace separates the video request from the audio one; the element name
            // and attributes are identical.
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");
            xmlSerializer.attribute(null, "jid", from);
            xmlSerializer.attribute(null, "userjid", from);
            xmlSerializer.text("" + mute);
            xmlSerializer.endTag(null, "mute");
            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Video counterpart of buildAudioMuteIq: jid and jid1 fill jid and userjid, and the mute
     * element uses the video namespace.
     */
    public static Packet buildVideoMuteIq(String roomname, String from, String jid, String jid1, boolean mute) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(roomname)?"":roomname);
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "id", "BhTOe-3539");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "mute");
            xmlSerializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");
            xmlSerializer.attribute(null, "jid", jid);
            xmlSerializer.attribute(null, "userjid", jid1);
            // The mute flag becomes the element text true or false.
            xmlSerializer.text("" + mute);
            xmlSerializer.endTag(null, "mute");
            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Returns raw markup rather than a Packet. Arguments are matched by index, not by order in the
     * call: %1$s is the literal invite, %2$s roomID, %3$s resource, %4$s nickname, %5$s to and
     * %6$s from. With to u@x and from v@x the message opens with to="u@x" and from="v@x" even
     * though to and from come last in the argument list.
     */
    public static String formatInviteMessage(final String nickname, final String roomID, final String resource, String to, String from) {
        // The iq attribute is a fixed literal shared with the other two ring templates.
        return String.format("<message type=\"chat\" to=\"%5$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\" from=\"%6$s\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%1$s\" roomID=\"%2$s\" resource=\"%3$s\" nickname=\"%4$s\"/></message>",
                "invite", escapeXml(roomID), escapeXml(resource), escapeXml(nickname), escapeXml(to), escapeXml(from));
    }

    /**
     * Reject counterpart of formatInviteMessage with its own index mapping: %1$s is the literal
     * reject, %2$s to, %3$s roomID, %4$s resource, %5$s nickname and %6$s from, so the parameter
     * order differs from the invite method's.
     */
    public static String formatRejectMessage(final String nickname, String to, final String roomID, final String resource, String from) {
        return String.format("<message type=\"chat\" to=\"%2$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\" from=\"%6$s\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%1$s\" roomID=\"%3$s\" resource=\"%4$s\" nickname=\"%5$s\"/></message>",
                "reject", escapeXml(to), escapeXml(roomID), escapeXml(resource), escapeXml(nickname), escapeXml(from));
    }

    /**
     * Produces a presence for joining a multi-user chat room: %1$s is used twice, so jid fills
     * both to and from, and %2$s is the nickname inside the custom x element. The history element
     * with maxstanzas 0 asks the room, per the multi-user chat standard, to send no past messages
     * on entry, and an empty password element is included.
     */
    public static Packet buildMucPresence(String jid, String nickname) {
        final String msg = "<presence to=\"%1$s\" from=\"%1$s\"><x xmlns=\"http://jabber.org/protocol/muc\"><history maxstanzas=\"0\"/><password/></x><x xmlns=\"http://igniterealtime.org/protocol/ofmeet\"><nick xmlns=\"http://jabber.org/protocol/nick\">%2$s</nick></x></presence>";
        // Both values are escaped before they are placed into the template, so a nickname like a<b
        // is sent as a&lt;b.
        final String xml = String.format(msg, escapeXml(jid), escapeXml(nickname));
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }


    /**
     * Returns raw ring markup whose call type is chosen by the caller; unlike the invite and
     * reject templates it has no from attribute, and the five arguments map to %1$s through %5$s
     * in call order.
     */
    public static String formatCallMessage(final String to, final String type, final String roomID, final String resource, final String nickname) {
        return String.format("<message type=\"chat\" to=\"%1$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%2$s\" roomID=\"%3$s\" resource=\"%4$s\" nickname=\"%5$s\"/></message>",
                escapeXml(to), escapeXml(type), escapeXml(roomID), escapeXml(resource), escapeXml(nickname));
    }

    /**
     * Produces a groupchat message to url with a stage body naming endpoint, a resource element,
     * and an optional ssrc element. The short endpoint id is written as text in both the body and
     * the resource element. A null endpoint fails on substring before anything is serialized.
     */
    public static Packet buildStageMessage(String url, String email, String endpoint, String streamssrcs) {
        // Keeps what follows the first slash: "room@conf/abc1" gives "abc1". With no slash indexOf
        // returns -1, so substring starts at 0 and the whole endpoint is kept.
        String next = endpoint.substring(endpoint.indexOf("/") + 1, endpoint.length());

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", url);
            xmlSerializer.attribute(null, "type", "groupchat");
            xmlSerializer.attribute(null, "from", email);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "body");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/stage");
            xmlSerializer.attribute(null, "jid", endpoint);
            // The screen attribute is always false in this builder.
            xmlSerializer.attribute(null, "screen", "false");
            xmlSerializer.text(next);
            xmlSerializer.endTag(null, "body");

            xmlSerializer.startTag(null, "resource");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/endpoint");
            xmlSerializer.text(next);
            xmlSerializer.endTag(null, "resource");

            // The ssrc element is written only for a non-empty streamssrcs value; with null or ""
            // the message ends after the resource element.
            if (!TextUtils.isEmpty(streamssrcs)) {
                xmlSerializer.startTag(null, "ssrc");
                xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/streamssrc");
                xmlSerializer.text(streamssrcs);
                xmlSerializer.endTag(null, "ssrc");
            }


            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Declaration removed so the string starts at <message.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a chat message whose handsUp body has type apply and a nickname child holding
     * nickName as text.
     */
    public static Packet buildHandsUpApply(String nickName, String from, String to) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "body");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            // The type attribute selects the request kind; the refuse and agree builders below
            // send the same body with other values and no child.
            xmlSerializer.attribute(null, "type", "apply");

            xmlSerializer.startTag(null, "nickname");
            xmlSerializer.text(nickName);
            xmlSerializer.endTag(null, "nickname");

            xmlSerializer.endTag(null, "body");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces the refuse reply to a hand-raise request: a chat message whose handsUp body has
     * type refuse and no content.
     */
    public static Packet buildHandsUpRefuse(String to, String from) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "body");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            xmlSerializer.attribute(null, "type", "refuse");
            // The body has no text or children, so the serializer writes it as an empty element.
            xmlSerializer.endTag(null, "body");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces the agree reply: same shape as buildHandsUpRefuse with type agree.
     */
    public static Packet buildHandsUpAgree(String to, String from) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);
            xmlSerializer.attribute(null, "xmlns", "jabber:client");

            xmlSerializer.startTag(null, "body");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            xmlSerializer.attribute(null, "type", "agree");
            // As with refuse, the body carries only its attributes.
            xmlSerializer.endTag(null, "body");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a chat message with a ring call element of type invite. The message id comes from
     * IdGenerator; meetPassword appears only when non-empty, while roomID is always present and is
     * empty when roomId is null or empty. The createTime attribute records when the invite was
     * built.
     */
    public static Packet buildCallInvite(String roomName, String from, String roomId, String resource, String nickname, String meetPassword, String callType) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");

            // A fresh id per invite lets replies refer to this message.
            xmlSerializer.attribute(null, "id", IdGenerator.nextId());
            xmlSerializer.attribute(null, "to", roomName);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "invite");

            // Without a password the attribute is omitted entirely, unlike buildCallAccept, which
            // writes it empty.
            if (!TextUtils.isEmpty(meetPassword))
                xmlSerializer.attribute(null, "meetPassword", meetPassword);

            if (!TextUtils.isEmpty(roomId))
                xmlSerializer.attribute(null, "roomID", roomId);
            else
                xmlSerializer.attribute(null, "roomID", "");

            // Resource, nickname and callType are written as given, with no empty check.
            xmlSerializer.attribute(null, "resource", resource);

            xmlSerializer.attribute(null, "nickname", nickname);

            xmlSerializer.attribute(null, "callType", callType);

            // Current time in milliseconds since the Unix epoch, written as a decimal string.
            xmlSerializer.attribute(null, "createTime", new Date().getTime() + "");


            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces the accept reply to a ring invite: a chat message with a fresh id and a call
     * element of type accept. roomID and meetPassword are always present and become empty strings
     * when their values are null or empty.
     */
    public static Packet buildCallAccept(String roomname, String from, String resource, String nickname, String roomId, String meetPassword) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", roomname);
            xmlSerializer.attribute(null, "type", "chat");

            xmlSerializer.attribute(null, "id", IdGenerator.nextId());
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "accept");

            xmlSerializer.attribute(null, "resource", resource);
            xmlSerializer.attribute(null, "nickname", nickname);

            // Writing an empty roomID keeps the attribute set the same for every accept message.
            if (TextUtils.isEmpty(roomId))
                xmlSerializer.attribute(null, "roomID", "");
            else
                xmlSerializer.attribute(null, "roomID", roomId);
            // Here an empty password is written as an empty attribute instead of being left out.
            if (TextUtils.isEmpty(meetPassword))
                xmlSerializer.attribute(null, "meetPassword", "");
            else
                xmlSerializer.attribute(null, "meetPassword", meetPassword);

            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Declaration removed so the string starts at <message.
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces the reject reply: a chat message with a call element of type reject holding
     * resource, nickname and the isCaller string as given, with no message id.
     */
    public static Packet buildCallReject(String to, String from, String resource, String nickname, String isCaller) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);


            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "reject");

            xmlSerializer.attribute(null, "resource", resource);
            xmlSerializer.attribute(null, "nickname", nickname);
            // The isCaller text is copied as given; callers pass a string rather than a boolean.
            xmlSerializer.attribute(null, "isCaller", isCaller);

            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces the busy reply: a chat message with a call element of type busy holding resource
     * and nickname.
     */
    public static Packet buildCallBusy(String to, String from, String resource, String nickname) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "busy");

            xmlSerializer.attribute(null, "resource", resource);
            xmlSerializer.attribute(null, "nickname", nickname);

            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        // Logs the finished stanza once when the packet is built, not on each toXML call.
        Log.i("busy----", xml);
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a chat message with a call element of type join. roomID is written as given, while
     * meetPassword becomes an empty attribute when null or empty.
     */
    public static Packet buildCallJoin(String to, String from, String roomID, String resource, String nickname, String meetPassword) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", to);
            xmlSerializer.attribute(null, "type", "chat");
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "join");

            // The roomID is not checked for empty here, unlike in the invite and accept builders.
            xmlSerializer.attribute(null, "roomID", roomID);

            xmlSerializer.attribute(null, "resource", resource);

            if (TextUtils.isEmpty(meetPassword))
                xmlSerializer.attribute(null, "meetPassword", "");
            else
                xmlSerializer.attribute(null, "meetPassword", meetPassword);

            xmlSerializer.attribute(null, "nickname", nickname);

            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a chat message with a fresh id and a call element of type processed that carries no
     * other attributes.
     */
    public static Packet buildCallProcessed(String roomname, String from) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "to", roomname);
            xmlSerializer.attribute(null, "type", "chat");

            xmlSerializer.attribute(null, "id", IdGenerator.nextId());
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "call");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            xmlSerializer.attribute(null, "type", "processed");

            // The call element has only its namespace and type, so it is written as an empty
            // element.
            xmlSerializer.endTag(null, "call");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    /**
     * Produces a message whose type is chosen by the caller, for example chat or groupchat, with a
     * body and a nick element holding the text and sender nickname. A null or empty room name
     * yields an empty to attribute.
     */
    public static Packet buildChatMessage(String roomname, String from, String body, String nick, String messageType) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(roomname) ? "" : roomname);
            xmlSerializer.attribute(null, "type", messageType);
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "body");
            // The serializer escapes < and & in the body text, so the message can hold arbitrary
            // user text.
            xmlSerializer.text(body);
            xmlSerializer.endTag(null, "body");

            xmlSerializer.startTag(null, "nick");
            xmlSerializer.attribute(null, "xmlns", "http://jabber.org/protocol/nick");
            xmlSerializer.text(nick);
            xmlSerializer.endTag(null, "nick");

            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                // Logged inside toXML, so the stanza is written to the log each time it is
                // serialized, not once at build time.
                Log.i("message_send", xml);
                return xml;
            }
        };
    }

    /**
     * Produces an iq of type set with a rayo hangup element carrying two headers, the room name
     * and the hand-up name. The id is a fixed literal, and a null or empty recipient becomes an
     * empty to attribute.
     */
    public static Packet buildHangup(String from, String to, String jvbName, String jvbHandUp) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "iq");

            xmlSerializer.attribute(null, "id", "Xn5Wu-0");
            xmlSerializer.attribute(null, "to", TextUtils.isEmpty(to) ? "" : to);
            xmlSerializer.attribute(null, "type", "set");
            xmlSerializer.attribute(null, "from", from);

            xmlSerializer.startTag(null, "hangup");
            xmlSerializer.attribute(null, "xmlns", "urn:xmpp:rayo:1");

            xmlSerializer.startTag(null, "header");
            xmlSerializer.attribute(null, "name", "JvbRoomName");
            xmlSerializer.attribute(null, "value", jvbName);
            xmlSerializer.endTag(null, "header");

            xmlSerializer.startTag(null, "header");
            xmlSerializer.attribute(null, "name", "JvbHandUpName");
            // Both header values are written as given, with no empty check.
            xmlSerializer.attribute(null, "value", jvbHandUp);
            xmlSerializer.endTag(null, "header");

            xmlSerializer.endTag(null, "hangup");

            xmlSerializer.endTag(null, "iq");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");

        return new Packet() {
            @Override
            public String toXML() {
                // Logged on every serialization, as in buildChatMessage.
                Log.i("message_send", xml);
                return xml;
            }
        };
    }

    /**
     * Produces a groupchat message with an appshare element whose url attribute holds a fixed
     * joined event; only to and from come from the caller and both are escaped.
     */
    public static Packet buildAppShareJoined(final String to, final String from) {
        return new Packet() {
            @Override
            public String toXML() {
                // The stanza is built inside toXML, so escaping runs on every call rather than
                // once. The url value is JSON written with character references: &#10; is a
                // newline and &quot; a double quote. A parser therefore reads {"type" : "joined"}
                // spread over three lines.
                final String xml = "<message type=\"groupchat\" xmlns=\"jabber:client\" to=\"" + escapeXml(to) + "\" from=\"" + escapeXml(from) + "\">" +
                        "<appshare xmlns=\"http://igniterealtime.org/protocol/appshare\" action=\"message\" " +
                        "url=\"{&#10;  &quot;type&quot; : &quot;joined&quot;&#10;}\"/>" +
                        "</message>";
                // Because the string is rebuilt here, to and from are read each time toXML runs;
                // they are final and so cannot change between calls.
                return xml;
            }
        };
    }


    /**
     * Produces a groupchat message with an annotate element whose url attribute holds a JSON
     * getInit request; unlike the appshare builders it is serialized once at build time.
     */
    public static Packet buildAnnotateInit(String url, String email) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "message");
            xmlSerializer.attribute(null, "xmlns", "jabber:client");
            xmlSerializer.attribute(null, "to", url);
            xmlSerializer.attribute(null, "from", email);
            xmlSerializer.attribute(null, "type", "groupchat");

            xmlSerializer.startTag(null, "annotate");
            xmlSerializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/annotate");
            xmlSerializer.attribute(null, "action", "message");
            // The serializer escapes the quotes in this attribute itself, so the JSON is passed as
            // plain text here. The hand-written appshare stanzas have to carry &quot; themselves.
            xmlSerializer.attribute(null, "url", "{\"type\":\"getInit\"}");

            // Closing annotate before message keeps the nesting valid.
            xmlSerializer.endTag(null, "annotate");
            xmlSerializer.endTag(null, "message");
            xmlSerializer.endDocument();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String xml = writer.toString().replace("<?xml version=\'1.0\' encoding=\'UTF-8\' standalone=\'yes\' ?>", "");
        return new Packet() {
            @Override
            public String toXML() {
                // Logged on every serialization, as in buildChatMessage.
                Log.i("message_send", xml);
                return xml;
            }
        };
    }


    /**
     * Produces a groupchat appshare message asking for initial state, built inside toXML like
     * buildAppShareJoined. The character references make the url read as JSON over several lines,
     * with type getInit and an empty message object.
     */
    public static Packet buildAppShareInit(final String to, final String from) {
        return new Packet() {
            @Override
            public String toXML() {
                final String xml = "<message type=\"groupchat\" xmlns=\"jabber:client\" to=\"" + escapeXml(to) + "\" from=\"" + escapeXml(from) + "\">" +
                        "<appshare xmlns=\"http://igniterealtime.org/protocol/appshare\" action=\"message\" " +
                        "url=\"{&#10;  &quot;type&quot; : &quot;getInit&quot;,&#10;  &quot;message&quot; : {&#10;&#10;  }&#10;}\"/>" +
                        "</message>";
                // Only to and from come from the caller; the rest of the stanza is fixed.
                return xml;
            }
        };
    }

    /**
     * Returns a fixed one-line JSON event of type singlevoice, ending with a newline.
     */
    public static String singleVoiceEventJson() {
        return "{\"colibriClass\":\"AttendMessageEvent\",\"type\":\"singlevoice\"}\n";
    }

    /**
     * Returns a fixed one-line JSON event of type off, same shape and trailing newline as
     * singleVoiceEventJson.
     */
    public static String offEventJson() {
        return "{\"colibriClass\":\"AttendMessageEvent\",\"type\":\"off\"}\n";
    }

}
