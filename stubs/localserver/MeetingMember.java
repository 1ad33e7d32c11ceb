/* Part of the local replacement of the meeting server: a second member that a test puts in a meeting, speaking the app's protocol. */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Element;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another member of a meeting, driven by a test: it logs in as a guest, opens the XMPP websocket,
 * is let into the meeting and joins its room as the meeting library does, answers the focus's
 * Jingle offer with a camera (audio and video sources), and can chat, share a screen, send the
 * host's commands and leave. Everything it receives is kept; {@link #await} waits for a stanza.
 */
public class MeetingMember {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();

    private final String baseUrl;
    private final String nickname;
    private final List<String> received = new ArrayList<>();
    private final List<String> unclaimed = new ArrayList<>();
    private final List<MeetingFocus.Source> camera = new ArrayList<>();
    private volatile MeetingFocus.Source screen;
    private WebSocket socket;
    private String jid;
    private String room;
    private String roomJid;
    private volatile String sid;
    private volatile boolean host;

    MeetingMember(String baseUrl, String nickname) {
        this.baseUrl = baseUrl;
        this.nickname = nickname;
    }

    /** The member's jid (user@domain/endpoint), as the others see it; null before it joins. */
    public String jid() {
        return jid;
    }

    /**
     * Joins the meeting with this number (created when it doesn't exist yet) with its password;
     * returns when the focus has answered ready. A refusal throws IllegalStateException with its code.
     */
    public void join(String room, String password) throws IOException, InterruptedException {
        JsonObject login = call("POST", "clientApi/loginClientAnonymous", "nickname", nickname, "clientType", "0100", "remark", "test");
        if (!"200".equals(login.get("mcode").getAsString())) {
            throw new IllegalStateException("loginClientAnonymous: " + login.get("mcode").getAsString());
        }
        JsonObject guest = login.getAsJsonObject("obj");
        String server = guest.get("messageServer").getAsString();
        String endpoint = guest.get("endpoint").getAsString();
        jid = guest.get("mUserId").getAsString() + "@" + server + "/" + endpoint;
        camera.add(new MeetingFocus.Source("audio", ssrc(), jid, false, new LinkedHashMap<>()));
        camera.add(new MeetingFocus.Source("video", ssrc(), jid, false, new LinkedHashMap<>()));
        CountDownLatch open = new CountDownLatch(1);
        socket = HTTP.newWebSocket(new Request.Builder().url("ws://" + server + ":" + guest.get("messageServerPort").getAsString()
                + "/websocket?uid=" + guest.get("mUserId").getAsString() + "&domain=" + server + "&endpoint=" + endpoint
                + "&t=" + guest.get("currentTimeMillis").getAsString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                receive(text);
            }
        });
        if (!open.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the websocket did not open");
        }
        JsonObject joined = call("POST", "clientApi/createOrJoinConference", "r", room, "p", password, "j", jid);
        if (!"200".equals(joined.get("code").getAsString())) {
            throw new IllegalStateException("createOrJoinConference: " + joined.get("code").getAsString());
        }
        this.room = joined.getAsJsonObject("obj").get("r").getAsString();
        host = jid.equals(joined.getAsJsonObject("obj").get("moderatorJid").getAsString());
        roomJid = this.room + "@conference." + server;
        send(MeetingFocus.iq("set", "join", jid, MeetingFocus.FOCUS_JID, "<conference xmlns=\"" + MeetingFocus.FOCUS_NS
                + "\" room=\"" + roomJid + "\"><property name=\"nick\" value=\"" + MeetingFocus.esc(nickname) + "\"/></conference>"));
        await("ready=\"true\"", 10000);
        sendPresence();
    }

    /** Sends a chat message to everyone in the room. */
    public void say(String text) {
        send("<message xmlns=\"jabber:client\" type=\"groupchat\" to=\"" + roomJid + "\" from=\"" + jid + "\"><body>"
                + MeetingFocus.esc(text) + "</body><nick xmlns=\"http://jabber.org/protocol/nick\">" + MeetingFocus.esc(nickname) + "</nick></message>");
    }

    /** Starts sharing a screen: a video source marked as a screen, and a presence naming it. */
    public void shareScreen() {
        screen = new MeetingFocus.Source("video", ssrc(), jid, true, new LinkedHashMap<>());
        send(MeetingFocus.iq("set", "share", jid, MeetingFocus.FOCUS_JID, MeetingFocus.jingle("source-add", sid, jid, Collections.singletonList(screen))));
        sendPresence();
    }

    public void stopSharing() {
        send(MeetingFocus.iq("set", "unshare", jid, MeetingFocus.FOCUS_JID, MeetingFocus.jingle("source-remove", sid, jid, Collections.singletonList(screen))));
        screen = null;
        sendPresence();
    }

    /** Becomes the host with the meeting's host password; returns the server's code ("200" when granted). */
    public String claimHost(String hostPassword) throws IOException {
        String code = call("GET", "user/getModerator", "j", jid, "r", room, "p", MeetingServer.md5(hostPassword)).get("code").getAsString();
        host = host || "200".equals(code);
        sendPresence();
        return code;
    }

    /** As the host: mutes (or frees) the microphone of the member with this jid. */
    public void mute(String memberJid, boolean mute) {
        send(MeetingFocus.iq("set", "mute", jid, MeetingFocus.FOCUS_JID, "<mute xmlns=\"" + MeetingFocus.AUDIO_NS + "\" jid=\""
                + MeetingFocus.esc(memberJid) + "\" userjid=\"" + MeetingFocus.esc(memberJid) + "\">" + mute + "</mute>"));
    }

    /** As the host: sends the member with this jid out of the meeting. */
    public void kick(String memberJid) {
        send("<message xmlns=\"jabber:client\" type=\"chat\" to=\"" + MeetingFocus.esc(memberJid) + "\" from=\"" + jid + "\"><body xmlns=\""
                + MeetingFocus.EJECT_NS + "\" jid=\"" + MeetingFocus.esc(memberJid) + "\">true</body></message>");
    }

    /** Leaves the room and closes the websocket. */
    public void leave() {
        send(MeetingFocus.iq("set", "leave", jid, MeetingFocus.FOCUS_JID, "<conference xmlns=\"" + MeetingFocus.FOCUS_NS
                + "\" room=\"" + roomJid + "\" type=\"leave\"/>"));
        socket.close(1000, "leave");
    }

    /** Every text frame received so far. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /**
     * Waits for a received frame holding the fragment that no earlier await returned, and returns
     * it; IllegalStateException when none comes in time.
     */
    public synchronized String await(String fragment, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (String frame : unclaimed) {
                if (frame.contains(fragment)) {
                    unclaimed.remove(frame);
                    return frame;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new IllegalStateException("no stanza with " + fragment + " in " + received);
            }
            wait(left);
        }
    }

    /** Acknowledges the focus's requests as the library does and answers its offer with the camera. */
    private void receive(String text) {
        for (Element stanza : MeetingFocus.parse(text)) {
            String type = stanza.getAttribute("type");
            if (!"iq".equals(stanza.getLocalName()) || !"set".equals(type) && !"get".equals(type)) {
                continue;
            }
            send(MeetingFocus.iq("result", stanza.getAttribute("id"), jid, stanza.getAttribute("from"), null));
            Element query = MeetingFocus.first(stanza, null);
            if (query != null && "jingle".equals(query.getLocalName()) && "session-initiate".equals(query.getAttribute("action"))) {
                sid = query.getAttribute("sid");
                List<MeetingFocus.Source> sources = new ArrayList<>(camera);
                if (screen != null) {
                    sources.add(screen);
                }
                send(MeetingFocus.iq("set", "accept", jid, MeetingFocus.FOCUS_JID, MeetingFocus.jingle("session-accept", sid, null, sources)));
            } else if (query != null && "conferenceCtrl".equals(query.getLocalName()) && query.getNamespaceURI().endsWith("/moderator")) {
                host = jid.equals(query.getTextContent());
                sendPresence();
            }
        }
        synchronized (this) {
            received.add(text);
            unclaimed.add(text);
            notifyAll();
        }
    }

    /** The member's state in the room: nick, role, mute flags and its sources (a screen as type "screen"). */
    private void sendPresence() {
        StringBuilder media = new StringBuilder();
        for (MeetingFocus.Source source : camera) {
            media.append("<source type=\"").append(source.media).append("\" ssrc=\"").append(source.ssrc).append("\" direction=\"sendrecv\"/>");
        }
        if (screen != null) {
            media.append("<source type=\"screen\" ssrc=\"").append(screen.ssrc).append("\" direction=\"sendrecv\"/>");
        }
        send("<presence xmlns=\"jabber:client\" to=\"" + roomJid + "\" from=\"" + jid + "\"><x xmlns=\"http://igniterealtime.org/protocol/ofmeet\">"
                + "<userId>" + jid + "</userId><configRole>" + (host ? "CRUO" : "NONE") + "</configRole>"
                + "<nick xmlns=\"http://jabber.org/protocol/nick\">" + MeetingFocus.esc(nickname) + "</nick>"
                + "<audiomuted xmlns=\"" + MeetingFocus.AUDIO_NS + "\">false</audiomuted>"
                + "<videomuted xmlns=\"" + MeetingFocus.VIDEO_NS + "\">false</videomuted>"
                + "<isModerator xmlns=\"http://jitsi.org/jitmeet/moderator\">" + host + "</isModerator>"
                + "<avartar xmlns=\"http://jabber.org/protocol/avartar\"/>"
                + "<media xmlns=\"http://estos.de/ns/mjs\">" + media + "</media></x></presence>");
    }

    private void send(String stanza) {
        socket.send(stanza);
    }

    private JsonObject call(String method, String path, String... query) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(baseUrl).newBuilder().addPathSegments(path);
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build())
                .method(method, "GET".equals(method) ? null : RequestBody.create(null, new byte[0]));
        if (jid != null) {
            request.header("userJid", jid);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String ssrc() {
        return String.valueOf(1 + RANDOM.nextInt(Integer.MAX_VALUE));
    }
}
