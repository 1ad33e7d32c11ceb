/*
 * Models a Jingle IQ as a tree of plain objects: the IQ holds contents, and each content holds
 * payload types, sources, source groups and an optional transport with candidates. Outgoing
 * messages are built by filling these fields and serialized by getChildElementXML, which calls
 * each nested toXML on one shared StringBuilder through the static attr helper. Incoming ones are
 * read by Provider, which walks the pull parser once and keeps a cursor for the open content,
 * payload type, source and ssrc group, so each child element is attached to the right parent.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Jingle IQ (urn:xmpp:jingle:1) as the conference focus and this client exchange it: an action
 * (session-initiate, session-accept, transport-info, source-add, source-remove, ...), the session
 * id, and contents, each with an RTP description (payload types, sources with their parameters,
 * source groups) and an ICE-UDP transport (credentials, DTLS fingerprint, candidates). A source's
 * owner is its "endpoint" attribute or its ssrc-info owner; "muted" marks a screen source.
 */
public class JingleIq extends IQ {

    public static final String ELEMENT_NAME = "jingle";
    public static final String NAMESPACE = "urn:xmpp:jingle:1";
    /**
     * These four are written as xmlns on description, on source and ssrc-group, on transport, and
     * on fingerprint respectively.
     */
    public static final String RTP_NAMESPACE = "urn:xmpp:jingle:apps:rtp:1";
    public static final String SSMA_NAMESPACE = "urn:xmpp:jingle:apps:rtp:ssma:0";
    public static final String ICE_NAMESPACE = "urn:xmpp:jingle:transports:ice-udp:1";
    public static final String DTLS_NAMESPACE = "urn:xmpp:jingle:apps:dtls:0";

    /**
     * This class stores and writes the action string as given; it never compares it against these
     * constants itself.
     */
    public static final String SESSION_INITIATE = "session-initiate";
    public static final String SESSION_ACCEPT = "session-accept";
    public static final String TRANSPORT_INFO = "transport-info";
    public static final String SOURCE_ADD = "source-add";
    public static final String SOURCE_REMOVE = "source-remove";
    public static final String ADD_SOURCE = "addsource";
    public static final String REMOVE_SOURCE = "removesource";

    private String action;
    private String sid;
    private String initiator;
    private String responder;
    private String jid;
    private final List<Content> contents = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public String getResponder() {
        return responder;
    }

    public void setResponder(String responder) {
        this.responder = responder;
    }

    /** The member a source-add or source-remove concerns (the jingle's "jid" child), or null. */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public List<Content> getContents() {
        return contents;
    }

    /**
     * Returns the first content whose media or name equals the argument, so a content named audio
     * with no description still matches audio; the argument must not be null, since equals is
     * called on it, and null is returned when nothing matches.
     */
    public Content getContent(String media) {
        for (Content content : contents) {
            if (media.equals(content.media) || media.equals(content.name)) {
                return content;
            }
        }
        return null;
    }

    @Override
    public String getChildElementXML() {
        // Only non-null attributes are written, in the order action, initiator, responder, sid;
        // contents follow in list order, and the jid element comes last with its text escaped.
        StringBuilder xml = new StringBuilder("<jingle xmlns='" + NAMESPACE + "'");
        attr(xml, "action", action);
        attr(xml, "initiator", initiator);
        attr(xml, "responder", responder);
        attr(xml, "sid", sid);
        xml.append('>');
        for (Content content : contents) {
            content.toXML(xml);
        }
        if (jid != null) {
            xml.append("<jid>").append(StringUtils.escapeForXML(jid)).append("</jid>");
        }
        return xml.append("</jingle>").toString();
    }

    /**
     * Takes any object and writes its String.valueOf form, so a long ssrc such as 12345 becomes
     * ssrc='12345'; null values are skipped, and the text is XML-escaped.
     */
    static void attr(StringBuilder xml, String name, Object value) {
        if (value != null) {
            xml.append(' ').append(name).append("='").append(StringUtils.escapeForXML(String.valueOf(value))).append('\'');
        }
    }

    /** One media of the session. */
    public static class Content {
        public String name;
        /**
         * Defaults to initiator for contents built in code; Provider overwrites it with the parsed
         * attribute, which may be null and is then left out of the output.
         */
        public String creator = "initiator";
        public String senders;
        /**
         * The description's media attribute; it also decides whether a description is written at
         * all.
         */
        public String media;
        public boolean rtcpMux;
        public final List<PayloadType> payloadTypes = new ArrayList<>();
        public final List<Source> sources = new ArrayList<>();
        public final List<SourceGroup> sourceGroups = new ArrayList<>();
        /**
         * Null when the content has no transport element.
         */
        public Transport transport;

        void toXML(StringBuilder xml) {
            xml.append("<content");
            attr(xml, "creator", creator);
            attr(xml, "name", name);
            attr(xml, "senders", senders);
            xml.append('>');
            // With media null the whole description is skipped, so the payload types, sources,
            // groups and rtcp-mux flag of such a content are not written.
            if (media != null) {
                xml.append("<description xmlns='" + RTP_NAMESPACE + "'");
                attr(xml, "media", media);
                xml.append('>');
                // Inside the description the order is payload types, sources, source groups, then
                // rtcp-mux.
                for (PayloadType payloadType : payloadTypes) {
                    payloadType.toXML(xml);
                }
                for (Source source : sources) {
                    source.toXML(xml);
                }
                for (SourceGroup group : sourceGroups) {
                    group.toXML(xml);
                }
                if (rtcpMux) {
                    xml.append("<rtcp-mux/>");
                }
                xml.append("</description>");
            }
            if (transport != null) {
                transport.toXML(xml);
            }
            xml.append("</content>");
        }
    }

    public static class PayloadType {
        public String id;
        public String name;
        public String clockrate;
        public String channels;
        /**
         * Insertion-ordered, so parameters are written back in the order they were read or added;
         * a repeated name keeps its first position but takes the last value.
         */
        public final Map<String, String> parameters = new LinkedHashMap<>();
        /** rtcp-fb entries: type, and subtype or null. */
        public final List<String[]> rtcpFbs = new ArrayList<>();

        void toXML(StringBuilder xml) {
            xml.append("<payload-type");
            attr(xml, "id", id);
            attr(xml, "name", name);
            attr(xml, "clockrate", clockrate);
            attr(xml, "channels", channels);
            xml.append('>');
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                xml.append("<parameter");
                attr(xml, "name", parameter.getKey());
                attr(xml, "value", parameter.getValue());
                xml.append("/>");
            }
            // Each entry must have at least two elements, since both fb[0] and fb[1] are read; a
            // null subtype leaves that attribute out, and each rtcp-fb carries its own namespace.
            for (String[] fb : rtcpFbs) {
                xml.append("<rtcp-fb xmlns='urn:xmpp:jingle:apps:rtp:rtcp-fb:0'");
                attr(xml, "type", fb[0]);
                attr(xml, "subtype", fb[1]);
                xml.append("/>");
            }
            xml.append("</payload-type>");
        }
    }

    /** A media source: its ssrc, parameters (cname, msid, mslabel, label), owner and muted flag. */
    public static class Source {
        /**
         * Held as a long because an RTP SSRC is an unsigned 32-bit value that can exceed the int
         * range, for example 4000000000.
         */
        public long ssrc;
        public String endpoint;
        /**
         * Kept as the raw attribute text, or null when it is absent.
         */
        public String muted;
        /**
         * Insertion-ordered like a payload type's parameters, so output follows input order.
         */
        public final Map<String, String> parameters = new LinkedHashMap<>();

        /**
         * Null when the parameter is absent or was given without a value.
         */
        public String getParameter(String name) {
            return parameters.get(name);
        }

        void toXML(StringBuilder xml) {
            xml.append("<source xmlns='" + SSMA_NAMESPACE + "'");
            // The primitive ssrc is always written, including 0 for a source whose ssrc was never
            // set.
            attr(xml, "ssrc", ssrc);
            attr(xml, "endpoint", endpoint);
            attr(xml, "muted", muted);
            xml.append('>');
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                xml.append("<parameter");
                attr(xml, "name", parameter.getKey());
                attr(xml, "value", parameter.getValue());
                xml.append("/>");
            }
            xml.append("</source>");
        }
    }

    public static class SourceGroup {
        public String semantics;
        /**
         * Member ssrcs in order; they are written as source children that carry only an ssrc
         * attribute and take the ssrc-group's default namespace.
         */
        public final List<Long> ssrcs = new ArrayList<>();

        void toXML(StringBuilder xml) {
            xml.append("<ssrc-group xmlns='" + SSMA_NAMESPACE + "'");
            attr(xml, "semantics", semantics);
            xml.append('>');
            for (Long ssrc : ssrcs) {
                xml.append("<source ssrc='").append(ssrc).append("'/>");
            }
            xml.append("</ssrc-group>");
        }
    }

    public static class Transport {
        public String ufrag;
        public String pwd;
        public String hash;
        public String setup;
        public String fingerprint;
        public final List<Candidate> candidates = new ArrayList<>();

        void toXML(StringBuilder xml) {
            xml.append("<transport xmlns='" + ICE_NAMESPACE + "'");
            attr(xml, "ufrag", ufrag);
            attr(xml, "pwd", pwd);
            xml.append('>');
            // Hash and setup are written only together with fingerprint text; without it no
            // fingerprint element appears, even if hash or setup are set.
            if (fingerprint != null) {
                xml.append("<fingerprint xmlns='" + DTLS_NAMESPACE + "'");
                attr(xml, "hash", hash);
                attr(xml, "setup", setup);
                xml.append('>').append(StringUtils.escapeForXML(fingerprint)).append("</fingerprint>");
            }
            for (Candidate candidate : candidates) {
                candidate.toXML(xml);
            }
            xml.append("</transport>");
        }
    }

    public static class Candidate {
        /**
         * All values are kept as the strings read, with no number parsing, and written back under
         * the same attribute names, with rel-addr and rel-port hyphenated.
         */
        public String component;
        public String foundation;
        public String generation;
        public String id;
        public String ip;
        public String network;
        public String port;
        public String priority;
        public String protocol;
        public String type;
        public String relAddr;
        public String relPort;

        void toXML(StringBuilder xml) {
            xml.append("<candidate");
            attr(xml, "component", component);
            attr(xml, "foundation", foundation);
            attr(xml, "generation", generation);
            attr(xml, "id", id);
            attr(xml, "ip", ip);
            attr(xml, "network", network);
            attr(xml, "port", port);
            attr(xml, "priority", priority);
            attr(xml, "protocol", protocol);
            attr(xml, "type", type);
            attr(xml, "rel-addr", relAddr);
            attr(xml, "rel-port", relPort);
            xml.append("/>");
        }
    }

    /** Reads a jingle element into a JingleIq. */
    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            JingleIq jingle = new JingleIq();
            jingle.action = parser.getAttributeValue("", "action");
            jingle.sid = parser.getAttributeValue("", "sid");
            jingle.initiator = parser.getAttributeValue("", "initiator");
            jingle.responder = parser.getAttributeValue("", "responder");
            int depth = parser.getDepth();
            // Cursors for the open element at each level; a start tag fills them or attaches to
            // them, and the matching end tag clears them.
            Content content = null;
            PayloadType payloadType = null;
            Source source = null;
            SourceGroup group = null;
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == depth) break;
                    String name = parser.getName();
                    // Clearing matters: a parameter after a closed source would otherwise land in
                    // that source. A source end tag inside an ssrc-group belongs to a group
                    // member, not to the open Source, so it leaves source alone.
                    if ("content".equals(name)) content = null;
                    else if ("payload-type".equals(name)) payloadType = null;
                    else if ("ssrc-group".equals(name)) group = null;
                    else if ("source".equals(name) && group == null) source = null;
                    continue;
                }
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                if ("content".equals(name)) {
                    // Every content element starts a new Content, appended in document order.
                    content = new Content();
                    content.name = parser.getAttributeValue("", "name");
                    content.creator = parser.getAttributeValue("", "creator");
                    content.senders = parser.getAttributeValue("", "senders");
                    jingle.contents.add(content);
                } else if ("jid".equals(name) && content == null) {
                    // Only a jid outside any content sets the IQ's jid, taken from the text that
                    // follows its start tag.
                    jingle.jid = parser.next() == XmlPullParser.TEXT ? parser.getText() : parser.nextText();
                } else if (content == null) {
                    // Any other element outside a content is skipped, as is any element that none
                    // of the branches below matches.
                    continue;
                } else if ("description".equals(name)) {
                    // A content without a description keeps media null and is then matched in
                    // getContent by its name alone.
                    content.media = parser.getAttributeValue("", "media");
                } else if ("payload-type".equals(name)) {
                    payloadType = new PayloadType();
                    payloadType.id = parser.getAttributeValue("", "id");
                    payloadType.name = parser.getAttributeValue("", "name");
                    payloadType.clockrate = parser.getAttributeValue("", "clockrate");
                    payloadType.channels = parser.getAttributeValue("", "channels");
                    content.payloadTypes.add(payloadType);
                } else if ("rtcp-fb".equals(name) && payloadType != null) {
                    payloadType.rtcpFbs.add(new String[]{parser.getAttributeValue("", "type"), parser.getAttributeValue("", "subtype")});
                } else if ("parameter".equals(name)) {
                    String key = parser.getAttributeValue("", "name");
                    String value = parser.getAttributeValue("", "value");
                    // A parameter goes to the open source first, else to the open payload type,
                    // else nowhere.
                    if (source != null) source.parameters.put(key, value);
                    else if (payloadType != null) payloadType.parameters.put(key, value);
                } else if ("ssrc-group".equals(name)) {
                    group = new SourceGroup();
                    group.semantics = parser.getAttributeValue("", "semantics");
                    content.sourceGroups.add(group);
                } else if ("source".equals(name)) {
                    // A missing or non-numeric ssrc attribute makes Long.parseLong throw
                    // NumberFormatException, which ends the whole parse.
                    long ssrc = Long.parseLong(parser.getAttributeValue("", "ssrc"));
                    // Inside an ssrc-group the ssrc only joins the group's list; no Source is
                    // created.
                    if (group != null) {
                        group.ssrcs.add(ssrc);
                    } else {
                        source = new Source();
                        source.ssrc = ssrc;
                        source.endpoint = parser.getAttributeValue("", "endpoint");
                        source.muted = parser.getAttributeValue("", "muted");
                        content.sources.add(source);
                    }
                } else if ("ssrc-info".equals(name) && source != null && source.endpoint == null) {
                    // Used only when the source had no endpoint attribute; the part after the
                    // first slash is kept, so owner room@muc/ab12 gives ab12, while an owner with
                    // no slash is kept whole, because indexOf returns -1 and the substring starts
                    // at 0.
                    String owner = parser.getAttributeValue("", "owner");
                    if (owner != null) source.endpoint = owner.substring(owner.indexOf('/') + 1);
                } else if ("rtcp-mux".equals(name)) {
                    // Any rtcp-mux inside the content sets the flag, wherever it appears within
                    // it.
                    content.rtcpMux = true;
                } else if ("transport".equals(name)) {
                    // A second transport element in the same content replaces the first.
                    content.transport = new Transport();
                    content.transport.ufrag = parser.getAttributeValue("", "ufrag");
                    content.transport.pwd = parser.getAttributeValue("", "pwd");
                } else if ("fingerprint".equals(name) && content.transport != null) {
                    content.transport.hash = parser.getAttributeValue("", "hash");
                    content.transport.setup = parser.getAttributeValue("", "setup");
                    // nextText leaves the parser on the fingerprint end tag, and the loop's next
                    // call then moves past it.
                    content.transport.fingerprint = parser.nextText();
                } else if ("candidate".equals(name) && content.transport != null) {
                    Candidate candidate = new Candidate();
                    candidate.component = parser.getAttributeValue("", "component");
                    candidate.foundation = parser.getAttributeValue("", "foundation");
                    candidate.generation = parser.getAttributeValue("", "generation");
                    candidate.id = parser.getAttributeValue("", "id");
                    candidate.ip = parser.getAttributeValue("", "ip");
                    candidate.network = parser.getAttributeValue("", "network");
                    candidate.port = parser.getAttributeValue("", "port");
                    candidate.priority = parser.getAttributeValue("", "priority");
                    candidate.protocol = parser.getAttributeValue("", "protocol");
                    candidate.type = parser.getAttributeValue("", "type");
                    candidate.relAddr = parser.getAttributeValue("", "rel-addr");
                    candidate.relPort = parser.getAttributeValue("", "rel-port");
                    content.transport.candidates.add(candidate);
                }
            }
            return jingle;
        }
    }
}
