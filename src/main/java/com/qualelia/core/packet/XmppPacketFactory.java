/*
 * Builds the XMPP stanzas a conference client sends: member presence with media statistics, iq
 * requests to join, leave, dial, hang up, mute or ask for keyframes, and chat, control, ringing,
 * stage, hands-up, annotation and app-share messages. Most builders write elements into a
 * StringWriter through an Android XmlSerializer, strip the XML declaration, and wrap the text in
 * an anonymous Packet whose toXML returns it. The others assemble the text with String.format or
 * string concatenation, passing arguments through escapeXml first. Every method is static and
 * keeps no state between calls; ids come from IdGenerator or are fixed literals. A few methods
 * return a plain String instead of a Packet, two Packets rebuild their text on every toXML call,
 * and some log the text when it is built or sent.
 */
package com.qualelia.core.packet;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.qualelia.core.common.util.IdGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.v1.XmlSerializer;

/**
 * @file XmppPacketFactory.java
 * @brief Xmpp 收发消息包
 */
public class XmppPacketFactory {

    /**
     * @param roomJid
     * @param jid
     * @param nickName
     * @param micState
     * @param camState
     * @param micSsrc
     * @param camSsrc
     * @param receiveBitrate
     * @param sendBitrate
     * @param packetLoss
     * @param receivePacketLoss
     * @param sendPacketLoss
     * @param frameHeight
     * @param frameWidth
     * @param frameRate
     * @param rtt
     * @param configRole
     * @param localJid
     * @param avatarUrl
     * @param isAdmin           是否为主持人
     * @return 收发消息包
     * @brief 构建带统计信息的成员 presence 包
     */
    public static Packet buildPresenceWithStats(String roomJid, String jid, String nickName, boolean micState, boolean camState,
                                                String micSsrc, String camSsrc, String receiveBitrate, String sendBitrate, String packetLoss,
                                                String receivePacketLoss, String sendPacketLoss, String frameHeight, String frameWidth, String frameRate,
                                                String rtt, String configRole, String localJid, String avatarUrl, boolean isAdmin) {
        // Declared final so the anonymous Packet at the end can capture it. It is assigned exactly
        // once, after the try block, so it gets a value whether serialization finished or stopped
        // on an IOException.
        final String data;
        // A new serializer and writer are made on every call, so two threads building presences at
        // the same time share nothing. The serializer writes into the StringWriter, and the
        // writer's text later becomes the stanza.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            // setOutput has to come before startDocument and before any tag. XmlSerializer rejects
            // writes while it has no output set.
            serializer.setOutput(writer);
            // startDocument writes an XML declaration with standalone='yes' ahead of the first
            // tag. A stanza sent inside an already open XMPP stream must not carry one, so that
            // text is stripped once the document ends.
            serializer.startDocument("UTF-8", true);
            // presence
            serializer.startTag(null, "presence");
            // to
            serializer.attribute(null, "to", roomJid);
            // from
            serializer.attribute(null, "from", localJid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // x
            serializer.startTag(null, "x");
            // Every element from user-agent down to media is nested inside this x element under
            // its own namespace. The xmlns is written as an ordinary attribute, not through
            // setPrefix, so the serializer copies it as given. Attributes of a tag must be written
            // before its first child or text; XmlSerializer closes the start tag as soon as
            // content begins.
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ofmeet");
            // user-agent
            serializer.startTag(null, "user-agent");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/user-agent");
            // The user-agent text is a fixed browser-style literal. It is not taken from the
            // parameters or read from the device, so every presence reports the same value.
            serializer.text("Mozilla/5.0 (Linux: Android 8.0.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Safari/537.36");
            serializer.endTag(null, "user-agent");
            // userId
            serializer.startTag(null, "userId");
            // jid fills the userId text, while the stanza's from attribute takes localJid. The two
            // come from separate parameters and are not compared, so they may differ.
            serializer.text(jid);
            serializer.endTag(null, "userId");
            // configRole
            serializer.startTag(null, "configRole");
            serializer.text(configRole);
            serializer.endTag(null, "configRole");
            // nick
            serializer.startTag(null, "nick");
            serializer.attribute(null, "xmlns", "http://jabber.org/protocol/nick");
            // The serializer escapes text content itself, so a nickname such as a<b goes out as
            // a&lt;b. No call to escapeXml is needed here.
            serializer.text(nickName);
            serializer.endTag(null, "nick");
            // audiomuted
            serializer.startTag(null, "audiomuted");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");
            // micState + "" gives the text "true" or "false". The caller's boolean is sent as is
            // under audiomuted, with no inversion, so true here means the caller passed true.
            serializer.text(micState + "");
            serializer.endTag(null, "audiomuted");
            // videomuted
            serializer.startTag(null, "videomuted");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");
            // camState is turned into "true" or "false" in the same way and placed under
            // videomuted.
            serializer.text(camState + "");
            serializer.endTag(null, "videomuted");

            // isModerator
            serializer.startTag(null, "isModerator");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/moderator");
            // isAdmin becomes "true" or "false" in the moderator element. Only this flag, not
            // configRole, fills that element.
            serializer.text(isAdmin + "");
            serializer.endTag(null, "isModerator");
            // avartar
            serializer.startTag(null, "avartar");
            serializer.attribute(null, "xmlns", "http://jabber.org/protocol/avartar");
            // TextUtils.isEmpty is true for both null and "". Either case writes empty text, so a
            // null avatarUrl never reaches the serializer and the element is still written.
            if (TextUtils.isEmpty(avatarUrl)) {
                serializer.text("");
            } else {
                serializer.text(avatarUrl);
            }
            serializer.endTag(null, "avartar");
            // stats
            serializer.startTag(null, "stats");
            // stats holds nine stat children, each with only a name and a value attribute. Their
            // order is fixed: download and upload bitrate, then total, download and upload packet
            // loss, then frame height, width, rate, and rtt.
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/stats");
            // stat 下载带宽 receiveBitrate
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "bitrate_download");
            // Concatenating with "" turns a null receiveBitrate into the text "null" instead of
            // passing null to attribute. The same is done for sendBitrate, but the loss, frame and
            // rtt values below are passed without it.
            serializer.attribute(null, "value", receiveBitrate + "");
            serializer.endTag(null, "stat");
            // stat 上传带宽 sendBitrate
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "bitrate_upload");
            serializer.attribute(null, "value", sendBitrate + "");
            serializer.endTag(null, "stat");
            // stat 总网络丢包 packetLoss
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "packetLoss_total");
            // The stat values are Strings passed straight through; nothing here parses or
            // range-checks them. "0.5", "12%" or "abc" would all be sent unchanged.
            serializer.attribute(null, "value", packetLoss);
            serializer.endTag(null, "stat");
            // stat 下载丢包 receivePacketLoss
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "packetLoss_download");
            serializer.attribute(null, "value", receivePacketLoss);
            serializer.endTag(null, "stat");
            // stat 上传丢包 sendPacketLoss
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "packetLoss_upload");
            serializer.attribute(null, "value", sendPacketLoss);
            serializer.endTag(null, "stat");
            // stat 高度 frameHeight
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "frameHeight");
            serializer.attribute(null, "value", frameHeight);
            serializer.endTag(null, "stat");
            // stat 宽度 frameWidth
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "frameWidth");
            serializer.attribute(null, "value", frameWidth);
            serializer.endTag(null, "stat");
            // stat 帧率 frameRate
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "frameRate");
            serializer.attribute(null, "value", frameRate);
            serializer.endTag(null, "stat");
            // stat 延迟 rtt
            serializer.startTag(null, "stat");
            serializer.attribute(null, "name", "rtt");
            serializer.attribute(null, "value", rtt);
            serializer.endTag(null, "stat");
            // stats
            serializer.endTag(null, "stats");

            // media
            serializer.startTag(null, "media");
            // media lists exactly two source elements, audio first and video second. Each always
            // carries type, ssrc and direction attributes.
            serializer.attribute(null, "xmlns", "http://estos.de/ns/mjs");
            //source
            serializer.startTag(null, "source");
            serializer.attribute(null, "type", "audio");
            // A null or empty micSsrc becomes ssrc="" rather than leaving the attribute out, so a
            // receiver always finds the attribute.
            serializer.attribute(null, "ssrc", TextUtils.isEmpty(micSsrc) ? "" : micSsrc);
            // direction is always sendrecv. It does not follow micState, so a muted microphone
            // still reports sendrecv here.
            serializer.attribute(null, "direction", "sendrecv");
            serializer.endTag(null, "source");
            //source
            serializer.startTag(null, "source");
            serializer.attribute(null, "type", "video");
            // camSsrc is guarded the same way: null or empty becomes an empty ssrc attribute.
            serializer.attribute(null, "ssrc", TextUtils.isEmpty(camSsrc) ? "" : camSsrc);
            serializer.attribute(null, "direction", "sendrecv");
            serializer.endTag(null, "source");
            // media
            serializer.endTag(null, "media");
            // x
            serializer.endTag(null, "x");
            // presence
            serializer.endTag(null, "presence");
            // endDocument closes any tags still open and flushes the serializer into the
            // StringWriter. Without it, the last closing tags may never reach the writer.
            serializer.endDocument();
        } catch (IOException e) {
            // On IOException only a stack trace is printed and the method goes on. data then holds
            // whatever reached the writer before the failure.
            e.printStackTrace();
        }

        // replace removes the declaration only when it matches this exact text, quotes and spacing
        // included; the stanza then starts with <presence. Any other declaration format would be
        // left in place.
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        // The returned Packet's toXML hands back the string built above on every call. No Packet
        // field such as id or to is set here, so the stanza content lives only in toXML.
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param roomName
     * @param bridge        服务地址
     * @param focusJid
     * @param localJid
     * @param audioEncoding
     * @param videoEncoding
     * @param nickName
     * @param auto_record   录制设置
     * @return 收发消息包
     * @brief 构建加入会议室iq 包
     */
    public static Packet buildConferenceJoinIq(String roomName, String bridge, String focusJid, String localJid,
                                               String audioEncoding, String videoEncoding, String nickName, String auto_record) {
        final String data;
        // Same serializer-into-StringWriter pattern as the presence builder. This iq is addressed
        // to focusJid, not to the room, and its id is a fresh IdGenerator value on every call.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", focusJid);
            // id
            serializer.attribute(null, "id", IdGenerator.nextId());
            // type
            serializer.attribute(null, "type", "set");

            // from
            serializer.attribute(null, "from", localJid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // conference
            serializer.startTag(null, "conference");
            // conference carries the room attribute plus eleven property children. Five take their
            // value from parameters (bridge, autoRecord, audioEncoding, videoEncoding, nick) and
            // six are fixed literals.
            serializer.attribute(null, "xmlns", "http://jitsi.org/protocol/focus");
            // roomName must be written here, before the first property child starts. Once a child
            // tag is opened, the serializer no longer accepts attributes for conference.
            serializer.attribute(null, "room", roomName);

            // property bridge
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "bridge");
            serializer.attribute(null, "value", bridge);
            serializer.endTag(null, "property");
            //录制设置
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "autoRecord");
            // auto_record is sent as the exact string given. Nothing maps it to true or false, so
            // whatever text the caller passes appears as the value.
            serializer.attribute(null, "value", auto_record);
            serializer.endTag(null, "property");
            // property channelLastN
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "channelLastN");
            // The six fixed properties are always sent with these literal values, whatever the
            // parameters. Changing one of them changes every join request this method builds.
            serializer.attribute(null, "value", "-1");
            serializer.endTag(null, "property");
            // property adaptiveLastN
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "adaptiveLastN");
            serializer.attribute(null, "value", "false");
            serializer.endTag(null, "property");
            // property adaptiveSimulcast
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "adaptiveSimulcast");
            serializer.attribute(null, "value", "false");
            serializer.endTag(null, "property");
            // property openSctp
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "openSctp");
            serializer.attribute(null, "value", "true");
            serializer.endTag(null, "property");
            // property enableFirefoxHacks
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "enableFirefoxHacks");
            serializer.attribute(null, "value", "false");
            serializer.endTag(null, "property");
            // property action
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "action");
            // action is always join in this builder. Leaving goes through buildConferenceLeaveIq,
            // which uses a type attribute on conference instead of properties.
            serializer.attribute(null, "value", "join");
            serializer.endTag(null, "property");
            // property audioEncoding
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "audioEncoding");
            serializer.attribute(null, "value", audioEncoding);
            serializer.endTag(null, "property");
            // property videoEncoding
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "videoEncoding");
            serializer.attribute(null, "value", videoEncoding);
            serializer.endTag(null, "property");
            // property nick
            serializer.startTag(null, "property");
            serializer.attribute(null, "name", "nick");
            serializer.attribute(null, "value", nickName);
            serializer.endTag(null, "property");
            // conference
            serializer.endTag(null, "conference");
            // iq
            serializer.endTag(null, "iq");
            // Closing the document flushes the conference and iq end tags into the writer before
            // its text is read.
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Strips the declaration exactly as in the presence builder; the resulting text starts
        // with <iq.
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param to
     * @param localJid
     * @param roomJid
     * @return 收发消息包
     * @brief 构建请求关键帧IQ消息包
     */
    public static Packet buildKeyframeRequestIq(String to, String localJid, String roomJid) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Unlike the join iq, this iq sets no id or xmlns attribute. It has only to, type and
            // from, with a single askForKeyframes child holding one header.
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", localJid);
            // askForKeyframes
            serializer.startTag(null, "askForKeyframes");
            serializer.attribute(null, "xmlns", "urn:xmpp:rayo:1");
            // header
            serializer.startTag(null, "header");
            // The roomJid goes into the JvbRoomId header. The iq is addressed to the to argument,
            // and localJid fills the from attribute.
            serializer.attribute(null, "name", "JvbRoomId");
            serializer.attribute(null, "value", roomJid);
            serializer.endTag(null, "header");
            //askForKeyframes
            serializer.endTag(null, "askForKeyframes");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The declaration is removed so the askForKeyframes iq can be sent on its own inside the
        // stream.
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param jid
     * @param localJid
     * @return 收发消息包
     * @brief 构建离开IQ消息包
     */
    public static Packet buildConferenceLeaveIq(String jid, String localJid) {
        // Format indices pick the arguments by position: %1$s is a fresh id, and %2$s and %3$s are
        // both the escaped jid. The room attribute and the iq's to are therefore always equal; for
        // example, jid r@c gives to="r@c" and room="r@c". Every inserted value passes through
        // escapeXml, so quotes and ampersands cannot break the attributes.
        final String data = String.format("<iq xmlns=\"jabber:client\" type=\"set\" to=\"%3$s\" id=\"%1$s\" from=\"" + escapeXml(localJid) + "\"><conference xmlns=\"http://jitsi.org/protocol/focus\" room=\"%2$s\" type=\"leave\"></conference></iq>", escapeXml(IdGenerator.nextId()), escapeXml(jid), escapeXml(jid));
        // The formatted text is fixed at build time; toXML returns the same string each time.
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param roomId
     * @param localJid
     * @param phone
     * @param jvbRoomId
     * @param localName
     * @param password
     * @return 收发消息包
     * @brief 构建拨打电话IQ消息包
     */
    public static Packet buildDialIq(String roomId, String localJid, String phone, String jvbRoomId, String localName, String password) {

        // A null or empty jvbRoomId becomes "", so the trim below and the to attribute never see
        // null. Otherwise surrounding spaces are removed; for example, "  r@x " becomes "r@x".
        if (TextUtils.isEmpty(jvbRoomId)) {
            jvbRoomId = "";
        } else {
            //去除前后多余空格
            jvbRoomId = jvbRoomId.trim();
        }
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", jvbRoomId.trim());
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", localJid);
            // The id is a fixed literal, so every dial iq built here carries the same id.
            // buildConferenceJoinIq instead takes a fresh one from IdGenerator.
            serializer.attribute(null, "id", "6653:sendIQ");
            // dial
            serializer.startTag(null, "dial");
            serializer.attribute(null, "xmlns", "urn:xmpp:rayo:1");
            // On the dial element, phone is the to and roomId is the from. The iq's own to is the
            // trimmed jvbRoomId.
            serializer.attribute(null, "to", phone);
            serializer.attribute(null, "from", roomId);
            // header
            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomName");
            // roomId appears twice: as the dial's from and as the JvbRoomName header value.
            serializer.attribute(null, "value", roomId);
            serializer.endTag(null, "header");

            //当设置会议室密码未空的时候密码为null
            if (!TextUtils.isEmpty(password)) {// header
                serializer.startTag(null, "header");
                serializer.attribute(null, "name", "JvbRoomPassword");
                serializer.attribute(null, "value", password);
                serializer.endTag(null, "header");
            }

            // header
            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomInfo");
            // localName is written unchanged as the JvbRoomInfo value.
            serializer.attribute(null, "value", localName);
            serializer.endTag(null, "header");

            // dial
            serializer.endTag(null, "dial");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param localJid
     * @param bareJid
     * @return 收发消息包
     * @brief 构建授予管理员字符串
     */
    public static Packet buildGrantAdminMessage(String localJid, String bareJid) {
        // %1$s and %3$s are both the escaped bareJid, so the message's to and the body's jid
        // attribute name the same member. gateway_jid is the literal text null, not a parameter,
        // and the body text is always true.
        final String data = String.format("<message xmlns=\"jabber:client\" to=\"%1$s\" type=\"chat\" from=\"%2$s\"><body xmlns=\"http://igniterealtime.org/protocol/grantAdmin\" jid=\"%3$s\" gateway_jid=\"null\">true</body></message>", escapeXml(bareJid), escapeXml(localJid), escapeXml(bareJid));
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param localJid
     * @param bareJid
     * @param fullJid
     * @return 收发消息包
     * @brief 构建踢出消息
     */
    public static Packet buildEjectMessage(String localJid, String bareJid, String fullJid) {
        // Unlike the grant-admin message, the body's jid here is fullJid, while the message is
        // addressed to bareJid. Both values are escaped before formatting.
        final String data = String.format("<message xmlns=\"jabber:client\" to=\"%1$s\" from=\"%2$s\" type=\"chat\"><body xmlns=\"http://igniterealtime.org/protocol/eject\" jid=\"%3$s\">true</body></message>", escapeXml(bareJid), escapeXml(localJid), escapeXml(fullJid));
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param to
     * @param localJid
     * @param nickname
     * @return 收发消息包
     * @brief 构建修改昵称消息包
     */
    public static Packet buildChangeNicknameMessage(String to, String localJid, String nickname) {

        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localJid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            //body
            serializer.startTag(null, "body");
            // The body element's namespace alone marks this chat message as a nickname change; the
            // new nickname is its only text.
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/changeNickname");
            // The serializer escapes the nickname text, so characters such as & or < are safe in
            // the body.
            serializer.text(nickname);
            serializer.endTag(null, "body");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param roomJid
     * @param bareJid
     * @param userName
     * @param fullJid
     * @param isMute
     * @return iq 包
     * @brief 构建 音频静音消息包
     */
    public static Packet buildAudioMuteIq(String roomJid, String bareJid, String userName, String fullJid, boolean isMute) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Audio mute iq for another member. from is the sender's bareJid, while the target is
            // named inside the mute element.
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", TextUtils.isEmpty(roomJid) ? "" : roomJid);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", bareJid);
            // id
            serializer.attribute(null, "id", "BhTOe-3539");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // mute
            serializer.startTag(null, "mute");
            // The audio and video builders differ only in this namespace value. The element name
            // and attributes are the same.
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");

            // jid takes userName and userjid takes fullJid; these identify the member being muted,
            // which may differ from the sender in from.
            serializer.attribute(null, "jid", userName);

            serializer.attribute(null, "userjid", fullJid);

            // isMute becomes the mute text "true" or "false", written without inversion.
            serializer.text(isMute + "");

            serializer.endTag(null, "mute");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param roomJid
     * @param bareJid
     * @param isMute
     * @return iq 包
     * @brief 构建 本地音频静音消息包
     */
    public static Packet buildSelfAudioMuteIq(String roomJid, String bareJid, boolean isMute) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Self-mute variant: the sender and the target are the same member.
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", TextUtils.isEmpty(roomJid) ? "" : roomJid);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", bareJid);
            // id
            serializer.attribute(null, "id", "BhTOe-3539");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // mute
            serializer.startTag(null, "mute");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/audio");

            // Both jid and userjid are bareJid, the same value as from, so the mute refers to the
            // sender itself.
            serializer.attribute(null, "jid", bareJid);

            serializer.attribute(null, "userjid", bareJid);

            // The text is "true" when muting and "false" when unmuting.
            serializer.text(isMute + "");

            serializer.endTag(null, "mute");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param roomJid
     * @param bareJid
     * @param isMute
     * @return iq 包
     * @brief 构建 本地视频静音消息包
     */
    public static Packet buildSelfVideoMuteIq(String roomJid, String bareJid, boolean isMute) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", TextUtils.isEmpty(roomJid) ? "" : roomJid);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", bareJid);
            // id
            serializer.attribute(null, "id", "BhTOe-3539");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // mute
            serializer.startTag(null, "mute");
            // Same as buildSelfAudioMuteIq except for the video namespace. jid and userjid again
            // equal bareJid.
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");

            serializer.attribute(null, "jid", bareJid);

            serializer.attribute(null, "userjid", bareJid);

            serializer.text(isMute + "");

            serializer.endTag(null, "mute");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param roomJid
     * @param bareJid
     * @param userId
     * @param fulljId
     * @param isMute
     * @return iq 包
     * @brief 构建 视频静音消息包
     */
    public static Packet buildVideoMuteIq(String roomJid, String bareJid, String userId, String fulljId, boolean isMute) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // iq
            serializer.startTag(null, "iq");
            // to
            serializer.attribute(null, "to", TextUtils.isEmpty(roomJid) ? "" : roomJid);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", bareJid);
            // id
            serializer.attribute(null, "id", "BhTOe-3539");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // mute
            serializer.startTag(null, "mute");
            serializer.attribute(null, "xmlns", "http://jitsi.org/jitmeet/video");

            // jid takes userId and userjid takes fulljId, mirroring buildAudioMuteIq's userName
            // and fullJid.
            serializer.attribute(null, "jid", userId);

            serializer.attribute(null, "userjid", fulljId);

            serializer.text(isMute + "");

            serializer.endTag(null, "mute");
            // iq
            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param nikName
     * @param roomId
     * @param callType
     * @param toJid
     * @param sendJid
     * @return
     */
    public static String formatRingingInvite(String nikName, String roomId, String callType, String toJid, String sendJid) {
        //："http://igniterealtime.org/protocol/ringing"
        //invite 类型
        String inviteType = "invite";
        // Returns a String, not a Packet. Positional indices map the arguments: %1$s type invite,
        // %2$s roomID, %3$s callType placed in the resource attribute, %4$s nickname, %5$s the to
        // address. For example, callType audio gives resource="audio". The iq attribute is a fixed
        // literal on every call.
        return String.format("<message type=\"chat\" to=\"%5$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\" from=\"" + escapeXml(sendJid) + "\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%1$s\" roomID=\"%2$s\" resource=\"%3$s\" nickname=\"%4$s\"/></message>", inviteType, escapeXml(roomId), escapeXml(callType), escapeXml(nikName), escapeXml(toJid));
    }


    /**
     * @param nikeName
     * @param toJid
     * @param roomId
     * @param callType
     * @param localJid
     * @return
     */
    public static String formatRingingReject(String nikeName, String toJid, String roomId, String callType, String localJid) {
        // The type is always reject for this variant.
        String inviteType = "reject";
        // The argument order differs from formatRingingInvite: here %2$s is toJid for to and %5$s
        // is the nickname. The roomID, resource and nickname positions inside call are unchanged,
        // so both messages share one layout.
        return String.format("<message type=\"chat\" to=\"%2$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\" from=\"" + escapeXml(localJid) + "\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%1$s\" roomID=\"%3$s\" resource=\"%4$s\" nickname=\"%5$s\"/></message>", inviteType, escapeXml(toJid), escapeXml(roomId), escapeXml(callType), escapeXml(nikeName));
    }


    /**
     * @param to
     * @param resource
     * @return
     */
    public static Packet buildMucPresence(final String to, final String resource) {

        // Both to and from are set from the same to argument, escaped. The first x asks for zero
        // history stanzas and carries an empty password element. The second x carries the nick,
        // taken from resource.
        final String data = String.format("<presence to=\"%1$s\" from=\"" + escapeXml(to) + "\"><x xmlns=\"http://jabber.org/protocol/muc\"><history maxstanzas=\"0\"/><password/></x><x xmlns=\"http://igniterealtime.org/protocol/ofmeet\"><nick xmlns=\"http://jabber.org/protocol/nick\">%2$s</nick></x></presence>", escapeXml(to), escapeXml(resource));
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param remoteJid
     * @param ringingType
     * @param roomId
     * @param callType
     * @param nickName
     * @return
     */
    public static String formatRingingMessage(String remoteJid, String ringingType, String roomId, String callType, String nickName) {
        // Unlike the other two ringing formatters, this message has no from attribute, and its
        // type is whatever ringingType the caller passes.
        return String.format("<message type=\"chat\" to=\"%1$s\" iq=\"4A186207-3E21-4A51-85B7-8736A1C1017F\"><call xmlns=\"http://igniterealtime.org/protocol/ringing\" type=\"%2$s\" roomID=\"%3$s\" resource=\"%4$s\" nickname=\"%5$s\"/></message>", escapeXml(remoteJid), escapeXml(ringingType), escapeXml(roomId), escapeXml(callType), escapeXml(nickName));
    }

    /**
     * @param to
     * @param localjid
     * @param streamIds
     * @param ssrc
     * @return
     */
    public static Packet buildStageMessage(String to, String localjid, String streamIds, String ssrc) {
        // endpoint is the text after the first slash in streamIds; "room@muc/abc" gives "abc".
        // With no slash, indexOf returns -1 and the +1 makes the start 0, so the whole string is
        // kept. streamIds must not be null, or substring throws before any XML is built.
        final String data;
        // resource part after the first '/'
        String endpoint = streamIds.substring(streamIds.indexOf("/") + 1, streamIds.length());
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "groupchat");
            // from
            serializer.attribute(null, "from", localjid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // stage
            serializer.startTag(null, "body");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/stage");
            // The body carries the full streamIds as its jid attribute, screen is always false,
            // and the body text is the endpoint only.
            serializer.attribute(null, "jid", streamIds);
            serializer.attribute(null, "screen", "false");
            serializer.text(endpoint);
            serializer.endTag(null, "body");

            // The resource element repeats the same endpoint text under its own namespace, as a
            // sibling of body.
            serializer.startTag(null, "resource");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/endpoint");
            serializer.text(endpoint);
            serializer.endTag(null, "resource");

            // The ssrc element is written only when ssrc is non-empty, so a message without one
            // has just body and resource.
            if (!TextUtils.isEmpty(ssrc)) {
                serializer.startTag(null, "ssrc");
                serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/streamssrc");
                serializer.text(ssrc);
                serializer.endTag(null, "ssrc");
            }

            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param displayName
     * @param to
     * @param localjid
     * @return
     */
    public static Packet buildHandsUpApplyMessage(String displayName, String to, String localjid) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localjid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // body
            serializer.startTag(null, "body");
            // The apply request carries the display name in a nickname child inside body. type
            // apply is written before that child starts, since attributes cannot follow content.
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            serializer.attribute(null, "type", "apply");
            serializer.startTag(null, "nickname");
            serializer.text(displayName);
            serializer.endTag(null, "nickname");
            serializer.endTag(null, "body");

            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param to
     * @param localjid
     * @return
     */
    public static Packet buildHandsUpRefuseMessage(String to, String localjid) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localjid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // body
            serializer.startTag(null, "body");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            // The refuse body has only its namespace and type; it has no children or text.
            serializer.attribute(null, "type", "refuse");
            serializer.endTag(null, "body");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param to
     * @param localjid
     * @return
     */
    public static Packet buildHandsUpAgreeMessage(String to, String localjid) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", to);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localjid);
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            // body
            serializer.startTag(null, "body");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/handsUp");
            // The agree message is identical to the refuse message except that type is agree.
            serializer.attribute(null, "type", "agree");
            serializer.endTag(null, "body");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param remoteJid
     * @param localjid
     * @param roomId
     * @param resource
     * @param nikeName
     * @param meetPassword
     * @param callType
     * @return
     */
    public static Packet buildRingingInviteMessage(String remoteJid, String localjid, String roomId, String resource, String nikeName, String meetPassword, String callType) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // A fresh id from IdGenerator on each call, written before to, type and from.
            serializer.attribute(null, "id", IdGenerator.nextId());
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localjid);

            // call
            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            serializer.attribute(null, "type", "invite");

            // meetPassword is left out entirely when null or empty. The accept and join builders
            // write it in every case, as an empty string when missing.
            if (!TextUtils.isEmpty(meetPassword)) {
                serializer.attribute(null, "meetPassword", meetPassword);
            }

            // roomID is always present: the given roomId, or "" when it is null or empty.
            if (!TextUtils.isEmpty(roomId)) {
                serializer.attribute(null, "roomID", roomId);
            } else {
                serializer.attribute(null, "roomID", "");
            }

            serializer.attribute(null, "resource", resource);
            serializer.attribute(null, "nickname", nikeName);
            serializer.attribute(null, "callType", callType);
            // createTime is the current time in milliseconds since the epoch, as a decimal string.
            // It is fixed when the packet is built, not when it is sent.
            serializer.attribute(null, "createTime", new Date().getTime() + "");
            // call
            serializer.endTag(null, "call");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param remoteJid
     * @param localjid
     * @param resource
     * @param nikeName
     * @param roomId
     * @param meetPassword
     * @return
     */
    public static Packet buildRingingAcceptMessage(String remoteJid, String localjid, String resource, String nikeName, String roomId, String meetPassword) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // 生成新的id
            serializer.attribute(null, "id", IdGenerator.nextId());
            // from
            serializer.attribute(null, "from", localjid);

            // call
            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            // The accept call element always carries four attributes after type: resource,
            // nickname, roomID and meetPassword, in that order.
            serializer.attribute(null, "type", "accept");
            // resource
            serializer.attribute(null, "resource", resource);
            // nickname
            serializer.attribute(null, "nickname", nikeName);

            // A null or empty roomId becomes roomID="" rather than dropping the attribute.
            if (TextUtils.isEmpty(roomId)) {
                serializer.attribute(null, "roomID", "");
            } else {
                serializer.attribute(null, "roomID", roomId);
            }

            // The password attribute is always written, as "" when missing, so a receiver never
            // has to test for its presence.
            if (TextUtils.isEmpty(meetPassword)) {
                serializer.attribute(null, "meetPassword", "");

            } else {
                serializer.attribute(null, "meetPassword", meetPassword);

            }
            // call
            serializer.endTag(null, "call");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();

        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }

    /**
     * @param remoteJid
     * @param localjid
     * @param resource
     * @param nikeName
     * @param isCaller
     * @return
     */
    public static Packet buildRingingRejectMessage(String remoteJid, String localjid, String resource, String nikeName, String isCaller) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localjid);

            // call
            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            // A reject has no id attribute and no room or password. It identifies the sender only
            // through resource and nickname.
            serializer.attribute(null, "type", "reject");
            serializer.attribute(null, "resource", resource);
            serializer.attribute(null, "nickname", nikeName);
            // isCaller is a String written unchanged, so the caller decides its exact text, such
            // as "true" or "false".
            serializer.attribute(null, "isCaller", isCaller);
            // call
            serializer.endTag(null, "call");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();

        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param remoteJid
     * @param localJid
     * @param resource
     * @param nikeName
     * @return
     */
    public static Packet buildRingingBusyMessage(String remoteJid, String localJid, String resource, String nikeName) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localJid);

            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            // busy carries only resource and nickname beside the namespace and type.
            serializer.attribute(null, "type", "busy");
            serializer.attribute(null, "resource", resource);
            serializer.attribute(null, "nickname", nikeName);
            serializer.endTag(null, "call");

            // message
            serializer.endTag(null, "message");

            serializer.endDocument();

        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        // The busy stanza is logged once, when it is built, not when toXML is called.
        Log.i("busy----", data);
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param remoteJid
     * @param localJid
     * @param roomId
     * @param resource
     * @param nikeName
     * @param meetPassword
     * @return
     */
    public static Packet buildRingingJoinMessage(String remoteJid, String localJid, String roomId, String resource, String nikeName, String meetPassword) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // from
            serializer.attribute(null, "from", localJid);

            // call
            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            serializer.attribute(null, "type", "join");
            // roomId is written as given, with no empty-string substitute here.
            serializer.attribute(null, "roomID", roomId);
            // resource
            serializer.attribute(null, "resource", resource);
            // As in accept, meetPassword is always present and empty when not set.
            if (TextUtils.isEmpty(meetPassword)) {
                serializer.attribute(null, "meetPassword", "");
            } else {
                serializer.attribute(null, "meetPassword", meetPassword);
            }
            // nickname
            serializer.attribute(null, "nickname", nikeName);

            // call
            serializer.endTag(null, "call");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param remoteJid
     * @param localJid
     * @return
     */
    public static Packet buildRingingProcessedMessage(String remoteJid, String localJid) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // message
            serializer.startTag(null, "message");
            // to
            serializer.attribute(null, "to", remoteJid);
            // type
            serializer.attribute(null, "type", "chat");
            // 生成新的id
            serializer.attribute(null, "id", IdGenerator.nextId());
            // from
            serializer.attribute(null, "from", localJid);

            // call
            serializer.startTag(null, "call");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/ringing");
            // The processed call element holds only its namespace and type. The fresh message id
            // set above is its only other varying value.
            serializer.attribute(null, "type", "processed");

            // call
            serializer.endTag(null, "call");
            // message
            serializer.endTag(null, "message");
            serializer.endDocument();

        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                return data;
            }
        };
    }


    /**
     * @param remoteJid
     * @param localJid
     * @param chat
     * @param nickName
     * @param type      消息类型
     * @return
     */
    public static Packet buildChatMessage(String remoteJid, String localJid, String chat, String nickName, String type) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "message");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");

            // A null or empty remoteJid becomes to="" instead of reaching the serializer as null.
            serializer.attribute(null, "to", TextUtils.isEmpty(remoteJid) ? "" : remoteJid);

            // type is taken from the caller, such as chat or groupchat, and is not checked against
            // any list.
            serializer.attribute(null, "type", type);
            // from
            serializer.attribute(null, "from", localJid);

            serializer.startTag(null, "body");
            // The chat text is escaped by the serializer, so markup typed by a user is sent as
            // plain text.
            serializer.text(chat);
            serializer.endTag(null, "body");
            // nick
            serializer.startTag(null, "nick");
            serializer.attribute(null, "xmlns", "http://jabber.org/protocol/nick");
            // The sender's nickname travels in a nick element beside the body, under the nick
            // namespace.
            serializer.text(nickName);
            serializer.endTag(null, "nick");
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {

                // This log runs on every toXML call, not once at build time. Each time the packet
                // is serialized or printed, the text is logged again.
                Log.i("message_send", data);
                return data;
            }
        };
    }


    /**
     * @param localJid   本地用户JId
     * @param focusjid   会议室焦点地址
     * @param roomId     会议室地址
     * @param handUpName 会议室用户本地显示名
     * @return
     */
    public static Packet buildHangupIq(String localJid, String focusjid, String roomId, String handUpName) {
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // The id is the fixed literal Xn5Wu-0 on every call. to falls back to "" when focusjid
            // is null or empty.
            serializer.startTag(null, "iq");
            // id
            serializer.attribute(null, "id", "Xn5Wu-0");
            // to
            serializer.attribute(null, "to", TextUtils.isEmpty(focusjid) ? "" : focusjid);
            // type
            serializer.attribute(null, "type", "set");
            // from
            serializer.attribute(null, "from", localJid);
            // hangup
            serializer.startTag(null, "hangup");
            // hangup holds two headers in a fixed order: JvbRoomName with roomId, then
            // JvbHandUpName with handUpName.
            serializer.attribute(null, "xmlns", "urn:xmpp:rayo:1");
            // header
            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbRoomName");
            serializer.attribute(null, "value", roomId);
            serializer.endTag(null, "header");

            // header
            serializer.startTag(null, "header");
            serializer.attribute(null, "name", "JvbHandUpName");
            serializer.attribute(null, "value", handUpName);
            serializer.endTag(null, "header");

            // hangup
            serializer.endTag(null, "hangup");

            serializer.endTag(null, "iq");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {

                // As in buildChatMessage, the text is logged on each toXML call.
                Log.i("message_send", data);
                return data;
            }
        };
    }


    /**
     * @param to
     * @param from
     * @return
     */
    public static Packet buildAppshareJoinedMessage(final String to, final String from) {
        // to and from are captured as final parameters and escaped on every toXML call, so nothing
        // is built or checked until the packet is serialized.
        return new Packet() {
            public String toXML() {
                // The stanza is rebuilt on every toXML call from the captured to and from. In the
                // url attribute, &#10; is a newline and &quot; a double quote, so a parser reads a
                // JSON object whose type is "joined".
                return "<message type=\"groupchat\" xmlns=\"jabber:client\" to=\"" + escapeXml(to) + "\" from=\"" + escapeXml(from) + "\"><appshare xmlns=\"http://igniterealtime.org/protocol/appshare\" action=\"message\" url=\"{&#10;  &quot;type&quot; : &quot;joined&quot;&#10;}\"/></message>";
            }
        };

    }


    /**
     * 标注初始化消息包
     *
     * @param to
     * @param from
     * @return
     */
    public static Packet buildAnnotateInitMessage(final String to, final String from) {
        // Unlike the app-share builders, this one serializes once and returns fixed text.
        final String data;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "message");
            // xmlns
            serializer.attribute(null, "xmlns", "jabber:client");
            serializer.attribute(null, "to", to);
            serializer.attribute(null, "from", from);
            serializer.attribute(null, "type", "groupchat");

            serializer.startTag(null, "annotate");
            serializer.attribute(null, "xmlns", "http://igniterealtime.org/protocol/annotate");
            serializer.attribute(null, "action", "message");
            // The JSON is passed with raw quotes; the serializer escapes them as &quot; in the
            // attribute. The wire form therefore matches the hand-escaped url attributes of the
            // app-share messages.
            serializer.attribute(null, "url", "{\"type\":\"getInit\"}");
            serializer.endTag(null, "annotate");
            serializer.endTag(null, "message");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = writer.toString().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "");
        return new Packet() {
            public String toXML() {
                // Logged on each toXML call, like the chat and hangup packets.
                Log.i("message_send", data);
                return data;
            }
        };

    }


    /**
     * @param to
     * @param from
     * @return
     */
    public static Packet buildAppshareGetInitMessage(final String to, final String from) {
        return new Packet() {
            public String toXML() {
                // Rebuilt on each toXML call like the joined message. After entity decoding, the
                // url is a JSON object whose type is getInit and whose message is an empty object.
                return "<message type=\"groupchat\" xmlns=\"jabber:client\" to=\"" + escapeXml(to) + "\" from=\"" + escapeXml(from) + "\"><appshare xmlns=\"http://igniterealtime.org/protocol/appshare\" action=\"message\" url=\"{&#10;  &quot;type&quot; : &quot;getInit&quot;,&#10;  &quot;message&quot; : {&#10;&#10;  }&#10;}\"/></message>";
            }
        };
    }


    /**
     * Returns a fixed JSON line, ending in a newline, whose colibriClass is AttendMessageEvent and
     * whose type is singlevoice. Nothing here sends it.
     */
    public static String getSingleVoiceEventJson() {
        return "{\"colibriClass\":\"AttendMessageEvent\",\"type\":\"singlevoice\"}\n";
    }

    /**
     * Same layout as the single-voice event, but with type off and the same trailing newline.
     */
    public static String getOffEventJson() {
        return "{\"colibriClass\":\"AttendMessageEvent\",\"type\":\"off\"}\n";
    }

    /**
     * Used only by the String.format and concatenation builders, since XmlSerializer escapes its
     * own output. It replaces the five XML special characters with entities, so a value cannot end
     * an attribute early or start a tag.
     */
    private static String escapeXml(String value) {
        // String.valueOf turns a null value into the four-letter text null, so escapeXml(null)
        // returns "null" instead of throwing.
        String text = String.valueOf(value);
        // The capacity is only a starting size. Each entity adds extra characters, for example a"b
        // (3 chars) becomes a&quot;b (8 chars), and the builder grows as needed.
        StringBuilder sb = new StringBuilder(text.length());
        // Works one char at a time. Each of & < > " ' is replaced by its entity, and every other
        // char, including surrogate halves, is copied unchanged.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // The ampersand is matched like any other char, so an existing entity is escaped
                // again; &amp; becomes &amp;amp;.
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                // Any char that is not one of the five specials is appended as is, so plain text
                // such as alice@room passes through unchanged.
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
