/* Part of the local replacement of the meeting server: its XMPP-over-websocket endpoint, a plain stand-in of a conference focus. */
package localserver;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XMPP endpoint the meeting library opens at ws://host:port/websocket?uid&amp;domain&amp;endpoint&amp;t:
 * stanzas in text frames, no stream header and no SASL, the query naming a guest that
 * loginClientAnonymous logged in. It stands in for the focus {@link #FOCUS_JID} and the rooms:
 * <ul>
 * <li>iq refreshSession (the heartbeat) and the focus's other requests get a result;</li>
 * <li>iq conference (focus namespace) with room "number@conference.domain" puts the member in the
 * meeting's room (createOrJoinConference must have let it in) and is answered ready="true"; the
 * member then gets the others' presences and a Jingle session-initiate with their sources;
 * type="leave" leaves;</li>
 * <li>presence is the member's state, relayed to the others from the member's own jid; an
 * unavailable presence, a leave or a closed socket give the others an unavailable presence and a
 * source-remove;</li>
 * <li>message: to the room it goes to every other member; to a member's jid, or to room/endpoint,
 * to that member; an eject only from the host, a grantAdmin only to the host;</li>
 * <li>iq mute (jitmeet audio or video) to the focus: about oneself it is accepted; from the host
 * about another member it is passed on to that member;</li>
 * <li>Jingle session-accept, source-add and source-remove carry a member's sources, which go to
 * the others as source-add and source-remove (held until they have accepted their session); a member's
 * accepted sources go out once its presence is in the room, as a focus invites only members in the room.</li>
 * </ul>
 * A Jingle source is an ssma source with the parameters cname, msid, mslabel and label (the track
 * id) and the attributes endpoint (its owner's jid) and muted ("true" for a shared screen); a
 * source-add or source-remove also names the owner in &lt;jid&gt;&lt;jid&gt;owner&lt;/jid&gt;&lt;/jid&gt;.
 * The host's commands sent over HTTP arrive as iq conferenceCtrl; an ended meeting as an iq
 * conference type="kickout" naming the member.
 */
class MeetingFocus extends WebSocketServer {

    static final String FOCUS_JID = "focus@auth." + MeetingServer.DOMAIN + "/focus";
    static final String FOCUS_NS = "http://jitsi.org/protocol/focus";
    static final String AUDIO_NS = "http://jitsi.org/jitmeet/audio";
    static final String VIDEO_NS = "http://jitsi.org/jitmeet/video";
    static final String EJECT_NS = "http://igniterealtime.org/protocol/eject";
    private static final String MODERATOR_NS = "http://jitsi.org/jitmeet/moderator";
    private static final String GRANT_NS = "http://igniterealtime.org/protocol/grantAdmin";
    private static final String JINGLE_NS = "urn:xmpp:jingle:1";
    private static final String NOT_ALLOWED = "<error type=\"cancel\"><not-allowed xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error>";
    private static final String FINGERPRINT = fingerprint();
    /**
     * The ICE ufrag (the first 8 hex characters) and pwd (the remaining 24) are cut from one
     * random UUID, made once per process and reused in every session-initiate and session-accept.
     * ICE credentials are normally fresh for each session.
     */
    private static final String ICE = UUID.randomUUID().toString().replace("-", "");

    private final MeetingServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong nextId = new AtomicLong(1);

    /** One websocket of a guest: the meeting whose room it is in, its presence and its sources. */
    static class Member {
        final MeetingServer.Session session;
        final WebSocket socket;
        MeetingServer.Meeting meeting;
        String roomJid;
        String sid;
        String nick;
        Element presence;
        /** Whether it has answered its session-initiate; until then source changes wait in pending. */
        boolean accepted;
        final List<String> pending = new ArrayList<>();
        final List<Source> sources = new ArrayList<>();

        Member(MeetingServer.Session session, WebSocket socket) {
            this.session = session;
            this.socket = socket;
        }

        String jid() {
            return session.jid();
        }
    }

    /** A media source of a member: audio, camera video or a shared screen. */
    static class Source {
        final String media;
        final String ssrc;
        final String owner;
        final boolean screen;
        final Map<String, String> params;

        Source(String media, String ssrc, String owner, boolean screen, Map<String, String> params) {
            this.media = media;
            this.ssrc = ssrc;
            this.owner = owner;
            this.screen = screen;
            this.params = params;
            String[] msid = params.containsKey("msid") ? params.get("msid").split(" ") : new String[0];
            params.putIfAbsent("mslabel", msid.length == 2 ? msid[0]
                    : (screen ? "screen-" : "camera-") + owner.substring(owner.indexOf('/') + 1));
            params.putIfAbsent("label", msid.length == 2 ? msid[1] : media + "-" + ssrc);
            params.putIfAbsent("msid", params.get("mslabel") + " " + params.get("label"));
            params.putIfAbsent("cname", owner);
        }

        String xml() {
            StringBuilder out = new StringBuilder("<source xmlns=\"urn:xmpp:jingle:apps:rtp:ssma:0\" ssrc=\"")
                    .append(esc(ssrc)).append("\" endpoint=\"").append(esc(owner)).append("\" muted=\"").append(screen).append("\">");
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.append("<parameter name=\"").append(esc(param.getKey())).append("\" value=\"").append(esc(param.getValue())).append("\"/>");
            }
            return out.append("</source>").toString();
        }
    }

    MeetingFocus(MeetingServer server) {
        super(new InetSocketAddress(MeetingServer.DOMAIN, 0));
        this.server = server;
        setDaemon(true);
        setReuseAddr(true);
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int port() {
        return getPort();
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder answer = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String resource = request.getResourceDescriptor();
        Map<String, String> query = new HashMap<>();
        for (String pair : resource.substring(resource.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "bad query");
                }
            }
        }
        MeetingServer.Session session = resource.startsWith("/websocket?") && MeetingServer.DOMAIN.equals(query.get("domain"))
                ? server.session(query.get("uid"), query.get("endpoint"), query.get("t")) : null;
        if (session == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such session");
        }
        conn.setAttachment(new Member(session, conn));
        return answer;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member member = conn.getAttachment();
        if (member != null) {
            synchronized (server) {
                leave(member);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Member member = conn.getAttachment();
        if (member == null) {
            return;
        }
        synchronized (server) {
            for (Element stanza : parse(text)) {
                if ("iq".equals(stanza.getLocalName())) {
                    iq(member, stanza);
                } else if ("presence".equals(stanza.getLocalName())) {
                    presence(member, stanza);
                } else if ("message".equals(stanza.getLocalName())) {
                    message(member, stanza);
                }
            }
        }
    }

    private void iq(Member member, Element iq) {
        String type = iq.getAttribute("type");
        if ("result".equals(type) || "error".equals(type)) {
            return;
        }
        String id = iq.getAttribute("id");
        Element query = first(iq, null);
        String name = query == null ? "" : query.getLocalName();
        if ("conference".equals(name) && FOCUS_NS.equals(query.getNamespaceURI())) {
            conference(member, id, query);
        } else if ("mute".equals(name)) {
            mute(member, id, query);
        } else {
            String to = iq.getAttribute("to");
            // Every get or set that is not a focus conference or a mute gets an empty result here,
            // whatever its namespace, and so does a jingle request before its content is read. An
            // XMPP server answers a request whose namespace it does not understand with a
            // service-unavailable error instead, so a client of this stub never gets an error for
            // an unsupported request.
            send(member, iq("result", id, to.isEmpty() ? FOCUS_JID : to, member.jid(), null));
            if ("jingle".equals(name) && JINGLE_NS.equals(query.getNamespaceURI())) {
                jingle(member, query);
            }
        }
    }

    private void conference(Member member, String id, Element conference) {
        if ("leave".equals(conference.getAttribute("type"))) {
            leave(member);
            send(member, iq("result", id, FOCUS_JID, member.jid(), null));
            return;
        }
        String roomJid = conference.getAttribute("room");
        MeetingServer.Meeting meeting = server.meeting(roomJid.split("@")[0]);
        if (meeting == null || !meeting.admitted.contains(member.jid())) {
            send(member, iq("error", id, FOCUS_JID, member.jid(), NOT_ALLOWED));
            return;
        }
        send(member, iq("result", id, FOCUS_JID, member.jid(), "<conference xmlns=\"" + FOCUS_NS + "\" room=\""
                + esc(roomJid) + "\" ready=\"true\" focusjid=\"" + FOCUS_JID + "\"/>"));
        if (member.meeting == meeting) {
            return;
        }
        leave(member);
        List<Source> sources = new ArrayList<>();
        for (Member other : meeting.members.values()) {
            if (other.presence != null) {
                send(member, restamp(other.presence, other.jid(), member.jid()));
            }
            sources.addAll(other.sources);
        }
        member.meeting = meeting;
        member.roomJid = roomJid;
        member.sid = UUID.randomUUID().toString();
        member.accepted = false;
        meeting.members.put(member.jid(), member);
        send(member, iq("set", nextId(), FOCUS_JID, member.jid(), jingle("session-initiate", member.sid, null, sources)));
    }

    private void presence(Member member, Element presence) {
        if ("unavailable".equals(presence.getAttribute("type"))) {
            leave(member);
            return;
        }
        boolean first = member.presence == null;
        member.presence = presence;
        NodeList nick = presence.getElementsByTagNameNS("*", "nick");
        if (nick.getLength() > 0) {
            member.nick = nick.item(0).getTextContent();
        }
        for (Member other : others(member.meeting, member)) {
            // Presence reaches the others from the member's own full jid, and the sender never
            // gets a copy of its own presence. An XMPP multi-user chat room sends each occupant's
            // presence from room/nick and returns the occupant's own presence to it with status
            // 110.
            send(other, restamp(presence, member.jid(), other.jid()));
        }
        if (first && member.accepted) {
            announce(member.meeting, member, "source-add", member.sources);
        }
    }

    private void message(Member member, Element message) {
        MeetingServer.Meeting meeting = member.meeting;
        if (meeting == null) {
            return;
        }
        String to = message.getAttribute("to");
        List<Member> receivers = new ArrayList<>();
        if (to.isEmpty() || to.equalsIgnoreCase(member.roomJid)) {
            // A message to the room reaches only the other members. An XMPP multi-user chat room
            // also sends the message back to its sender, which this stub does not.
            receivers = others(meeting, member);
        } else if (find(meeting, to) != null && find(meeting, to) != member) {
            receivers.add(find(meeting, to));
        }
        Element body = first(message, "body");
        String kind = body == null ? "" : String.valueOf(body.getNamespaceURI());
        if (EJECT_NS.equals(kind) && !member.jid().equals(meeting.host)
                || GRANT_NS.equals(kind) && (receivers.size() != 1 || !receivers.get(0).jid().equals(meeting.host))) {
            return;
        }
        for (Member receiver : receivers) {
            send(receiver, restamp(message, member.jid(), receiver.jid()));
        }
    }

    private void mute(Member member, String id, Element mute) {
        MeetingServer.Meeting meeting = member.meeting;
        String jid = mute.getAttribute("jid").isEmpty() ? mute.getAttribute("userjid") : mute.getAttribute("jid");
        Member target = meeting == null ? null : find(meeting, jid);
        if (target == null || target != member && !member.jid().equals(meeting.host)) {
            send(member, iq("error", id, FOCUS_JID, member.jid(), NOT_ALLOWED));
            return;
        }
        if (target != member) {
            send(target, iq("set", nextId(), FOCUS_JID, target.jid(), "<mute xmlns=\"" + esc(mute.getNamespaceURI()) + "\">"
                    + esc(mute.getTextContent().trim()) + "</mute>"));
        }
        send(member, iq("result", id, FOCUS_JID, member.jid(), null));
    }

    private void jingle(Member member, Element jingle) {
        String action = jingle.getAttribute("action");
        List<Source> sources = new ArrayList<>();
        NodeList list = jingle.getElementsByTagNameNS("*", "source");
        for (int i = 0; i < list.getLength(); i++) {
            Element source = (Element) list.item(i);
            Element description = (Element) source.getParentNode();
            if (source.getAttribute("ssrc").isEmpty() || !"description".equals(description.getLocalName())) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            NodeList parameters = source.getElementsByTagNameNS("*", "parameter");
            for (int j = 0; j < parameters.getLength(); j++) {
                Element parameter = (Element) parameters.item(j);
                params.put(parameter.getAttribute("name"), parameter.getAttribute("value"));
            }
            String media = description.getAttribute("media").isEmpty()
                    ? ((Element) description.getParentNode()).getAttribute("name") : description.getAttribute("media");
            sources.add(new Source(media, source.getAttribute("ssrc"), member.jid(),
                    "true".equals(source.getAttribute("muted")), params));
        }
        if ("session-accept".equals(action)) {
            member.sources.clear();
            member.sources.addAll(sources);
            member.accepted = true;
            for (String stanza : member.pending) {
                send(member, stanza);
            }
            member.pending.clear();
            if (member.presence != null) {
                announce(member.meeting, member, "source-add", sources);
            }
        } else if ("source-add".equals(action)) {
            member.sources.addAll(sources);
            announce(member.meeting, member, "source-add", sources);
        } else if ("source-remove".equals(action) || "session-terminate".equals(action)) {
            List<Source> removed = new ArrayList<>();
            for (Source source : member.sources) {
                for (Source named : sources) {
                    if (named.ssrc.equals(source.ssrc)) {
                        removed.add(source);
                    }
                }
            }
            if ("session-terminate".equals(action)) {
                removed = new ArrayList<>(member.sources);
            }
            member.sources.removeAll(removed);
            announce(member.meeting, member, "source-remove", removed);
        }
    }

    /** Tells the other members of the meeting about a member's added or removed sources. */
    private void announce(MeetingServer.Meeting meeting, Member owner, String action, List<Source> sources) {
        if (sources.isEmpty()) {
            return;
        }
        for (Member other : others(meeting, owner)) {
            String stanza = iq("set", nextId(), FOCUS_JID, other.jid(), jingle(action, other.sid, owner.jid(), sources));
            if (other.accepted) {
                send(other, stanza);
            } else {
                other.pending.add(stanza);
            }
        }
    }

    private void leave(Member member) {
        MeetingServer.Meeting meeting = member.meeting;
        member.meeting = null;
        if (meeting == null || meeting.members.get(member.jid()) != member) {
            return;
        }
        meeting.members.remove(member.jid());
        for (Member other : meeting.members.values()) {
            // The departure also comes from the member's own jid. A multi-user chat room sends an
            // unavailable presence from room/nick, with an item of role none.
            send(other, "<presence xmlns=\"jabber:client\" type=\"unavailable\" from=\"" + esc(member.jid())
                    + "\" to=\"" + esc(other.jid()) + "\"/>");
        }
        announce(meeting, member, "source-remove", member.sources);
        member.sources.clear();
        member.pending.clear();
        member.accepted = false;
    }

    /** The meeting has ended: every member is told it is out (kickout) and the room is emptied. */
    void dissolve(MeetingServer.Meeting meeting) {
        for (Member member : meeting.members.values()) {
            send(member, iq("set", nextId(), FOCUS_JID, member.jid(), "<conference xmlns=\"" + FOCUS_NS + "\" room=\""
                    + esc(member.roomJid) + "\" type=\"kickout\" kickout=\"" + esc(member.jid()) + "\"/>"));
            member.meeting = null;
            member.sources.clear();
        }
        meeting.members.clear();
    }

    /** The host's command for every other member (namespace jitmeet audio or video, true or false). */
    void control(MeetingServer.Meeting meeting, String namespace, boolean on) {
        for (Member member : meeting.members.values()) {
            if (!member.jid().equals(meeting.host)) {
                send(member, iq("set", nextId(), FOCUS_JID, member.jid(), "<conferenceCtrl xmlns=\"" + namespace + "\">" + on + "</conferenceCtrl>"));
            }
        }
    }

    /** Tells every member who the host now is. */
    void moderatorChanged(MeetingServer.Meeting meeting) {
        for (Member member : meeting.members.values()) {
            send(member, iq("set", nextId(), FOCUS_JID, member.jid(), "<conferenceCtrl xmlns=\"" + MODERATOR_NS + "\">"
                    + esc(meeting.host) + "</conferenceCtrl>"));
        }
    }

    private static List<Member> others(MeetingServer.Meeting meeting, Member member) {
        List<Member> others = new ArrayList<>();
        if (meeting != null) {
            for (Member other : meeting.members.values()) {
                if (other != member) {
                    others.add(other);
                }
            }
        }
        return others;
    }

    /** The member an address names: its full or bare jid, room/endpoint or the endpoint alone. */
    private static Member find(MeetingServer.Meeting meeting, String address) {
        String resource = address.substring(address.indexOf('/') + 1);
        for (Member member : meeting.members.values()) {
            String jid = member.jid();
            if (jid.equalsIgnoreCase(address) || jid.substring(0, jid.indexOf('/')).equalsIgnoreCase(address)
                    || member.session.endpoint.equals(resource)) {
                return member;
            }
        }
        return null;
    }

    private static void send(Member member, String stanza) {
        if (member.socket.isOpen()) {
            member.socket.send(stanza);
        }
    }

    private String nextId() {
        return "focus" + nextId.getAndIncrement();
    }

    static String iq(String type, String id, String from, String to, String child) {
        return "<iq xmlns=\"jabber:client\" type=\"" + type + "\"" + (id == null || id.isEmpty() ? "" : " id=\"" + esc(id) + "\"")
                + " from=\"" + esc(from) + "\" to=\"" + esc(to) + "\"" + (child == null ? "/>" : ">" + child + "</iq>");
    }

    /**
     * A Jingle element; a session-initiate or session-accept holds both contents with their codecs
     * and an ICE-UDP transport, a source-add or source-remove only the sources and their owner.
     */
    static String jingle(String action, String sid, String owner, List<Source> sources) {
        boolean session = action.startsWith("session-");
        StringBuilder out = new StringBuilder("<jingle xmlns=\"" + JINGLE_NS + "\" action=\"" + action + "\" sid=\"" + esc(sid) + "\"");
        out.append(session ? " initiator=\"" + FOCUS_JID + "\">" : "><jid><jid>" + esc(owner) + "</jid></jid>");
        for (String media : new String[] {"audio", "video"}) {
            StringBuilder list = new StringBuilder();
            for (Source source : sources) {
                if (media.equals(source.media)) {
                    list.append(source.xml());
                }
            }
            if (!session && list.length() == 0) {
                continue;
            }
            out.append("<content creator=\"initiator\" name=\"").append(media).append("\" senders=\"both\">")
                    .append("<description xmlns=\"urn:xmpp:jingle:apps:rtp:1\" media=\"").append(media).append("\">");
            if (session) {
                out.append("audio".equals(media)
                        ? "<payload-type id=\"0\" name=\"PCMU\" clockrate=\"8000\" channels=\"1\"/><payload-type id=\"111\" name=\"opus\" clockrate=\"48000\" channels=\"2\"/>"
                        : "<payload-type id=\"100\" name=\"VP8\" clockrate=\"90000\"/><payload-type id=\"101\" name=\"VP9\" clockrate=\"90000\"/>")
                        .append("<rtcp-mux/>");
            }
            out.append(list).append("</description>");
            if (session) {
                out.append("<transport xmlns=\"urn:xmpp:jingle:transports:ice-udp:1\" ufrag=\"").append(ICE, 0, 8)
                        .append("\" pwd=\"").append(ICE.substring(8)).append("\"><rtcp-mux/>")
                        .append("<fingerprint xmlns=\"urn:xmpp:jingle:apps:dtls:0\" hash=\"sha-256\" setup=\"")
                        .append("session-initiate".equals(action) ? "actpass" : "active").append("\">").append(FINGERPRINT).append("</fingerprint>")
                        .append("<candidate component=\"1\" foundation=\"1\" generation=\"0\" id=\"1\" ip=\"").append(MeetingServer.DOMAIN)
                        .append("\" network=\"0\" port=\"10000\" priority=\"2130706431\" protocol=\"udp\" type=\"host\"/></transport>");
            }
            out.append("</content>");
        }
        if (session) {
            out.append("<group xmlns=\"urn:xmpp:jingle:apps:grouping:0\" semantics=\"BUNDLE\"><content name=\"audio\"/><content name=\"video\"/></group>");
        }
        return out.append("</jingle>").toString();
    }

    /** The stanzas of one text frame; none when it isn't XML. */
    static List<Element> parse(String text) {
        List<Element> stanzas = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            // In XMPP over WebSocket each text frame holds exactly one top-level element. Here the
            // frame is wrapped in a frame element, so several stanzas in one frame are each
            // handled. An open or close framing element also parses as a child here, and onMessage
            // ignores it because it is not an iq, presence or message.
            Element frame = builder.parse(new InputSource(new StringReader("<frame>" + text + "</frame>"))).getDocumentElement();
            for (Node node = frame.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    stanzas.add((Element) node);
                }
            }
        } catch (Exception e) {
            // A frame that is not well-formed XML yields no stanzas, so onMessage does nothing and
            // the socket stays open. In XMPP, ill-formed XML is a not-well-formed stream error
            // that ends the stream.
            return stanzas;
        }
        return stanzas;
    }

    /** The first child element (of the given name, when one is given). */
    static Element first(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The stanza with its content, now from the given sender to the given receiver. */
    static String restamp(Element stanza, String from, String to) {
        StringBuilder out = new StringBuilder("<").append(stanza.getLocalName()).append(" xmlns=\"jabber:client\"");
        NamedNodeMap attributes = stanza.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getName();
            if (!"from".equals(name) && !"to".equals(name) && !name.startsWith("xmlns")) {
                out.append(' ').append(name).append("=\"").append(esc(attribute.getValue())).append('"');
            }
        }
        out.append(" from=\"").append(esc(from)).append("\" to=\"").append(esc(to)).append("\">");
        for (Node node = stanza.getFirstChild(); node != null; node = node.getNextSibling()) {
            write(node, "jabber:client", out);
        }
        return out.append("</").append(stanza.getLocalName()).append('>').toString();
    }

    private static void write(Node node, String parentNamespace, StringBuilder out) {
        if (!(node instanceof Element)) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                out.append(esc(node.getNodeValue()));
            }
            return;
        }
        Element element = (Element) node;
        String namespace = element.getNamespaceURI() == null ? parentNamespace : element.getNamespaceURI();
        out.append('<').append(element.getLocalName());
        if (!namespace.equals(parentNamespace)) {
            out.append(" xmlns=\"").append(esc(namespace)).append('"');
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            if (!attribute.getName().startsWith("xmlns")) {
                out.append(' ').append(attribute.getName()).append("=\"").append(esc(attribute.getValue())).append('"');
            }
        }
        if (!element.hasChildNodes()) {
            out.append("/>");
            return;
        }
        out.append('>');
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, namespace, out);
        }
        out.append("</").append(element.getLocalName()).append('>');
    }

    static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String fingerprint() {
        // The DTLS fingerprint is 32 random bytes written as colon-separated hex. In DTLS-SRTP it
        // is the SHA-256 digest of the sender's certificate, but this stub makes no certificate,
        // so nothing can match it.
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(out.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return out.toString();
    }
}
