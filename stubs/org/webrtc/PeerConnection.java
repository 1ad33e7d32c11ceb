/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A peer connection that negotiates but carries no media. It answers the remote offer with SDP text
 * (same media sections and codecs, this side's ICE credentials, and its local tracks as ssrc
 * lines), reports the remote streams and tracks the remote description's ssrc lines name (again
 * on every later remote description: streams that appear are added, those gone removed), and
 * reports ICE as connected once both descriptions are set. Callbacks run on the connection's own
 * signaling thread, as in WebRTC.
 */
public class PeerConnection {

    /** Camera orientation settings of the custom build. */
    public static boolean isUserGravity;
    public static int appOrientation;

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public enum KeyType {RSA, ECDSA}

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final Map<String, Long> localSsrcs = new HashMap<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final String fingerprint = randomFingerprint();
    private final String cname = randomToken(16);
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed;

    /**
     * The configuration, its ICE servers and policies included, is ignored here; WebRTC uses it to
     * gather candidates and set up the transport.
     */
    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    synchronized boolean isNegotiated() {
        return localDescription != null && remoteDescription != null;
    }

    /**
     * The init options (ordering, retransmits, negotiated id) are ignored and the channel never
     * opens; WebRTC creates a native channel with those options.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        return new DataChannel(label);
    }

    public synchronized boolean addStream(MediaStream stream) {
        if (!localStreams.contains(stream)) {
            localStreams.add(stream);
        }
        for (MediaStreamTrack track : tracksOf(stream)) {
            if (!localSsrcs.containsKey(track.id())) {
                localSsrcs.put(track.id(), (long) (RANDOM.nextInt(Integer.MAX_VALUE) + 1));
                senders.add(new RtpSender(track, this));
            }
        }
        return true;
    }

    public synchronized void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the presence of an m= line is checked here; WebRTC parses the whole
                // description and rejects one that is malformed or does not fit the signaling
                // state.
                List<MediaSection> sections = parse(sdp == null ? null : sdp.description);
                if (sections.isEmpty()) {
                    sdpObserver.onSetFailure("SessionDescription is invalid: no media section");
                    return;
                }
                List<MediaStream> added = new ArrayList<>();
                List<MediaStream> removed = new ArrayList<>();
                synchronized (PeerConnection.this) {
                    remoteDescription = sdp;
                    updateRemoteStreams(sections, added, removed);
                }
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                for (MediaStream stream : removed) {
                    observer.onRemoveStream(stream);
                }
                for (MediaStream stream : added) {
                    observer.onAddStream(stream);
                }
                connectIfNegotiated();
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                SessionDescription remote = getRemoteDescription();
                if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
                    return;
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildAnswer(parse(remote.description))));
            }
        });
    }

    /**
     * Always fails here, so this side can only answer; WebRTC's createOffer builds an offer from
     * the local streams.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateFailure("This peer only answers offers");
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any description with at least one m= line is accepted, so it need not match what
                // createAnswer produced; WebRTC validates it fully.
                if (parse(sdp == null ? null : sdp.description).isEmpty()) {
                    sdpObserver.onSetFailure("SessionDescription is invalid: no media section");
                    return;
                }
                synchronized (PeerConnection.this) {
                    localDescription = sdp;
                }
                sdpObserver.onSetSuccess();
                // Reports STABLE whatever the description's type; WebRTC reports HAVE_LOCAL_OFFER
                // after a local offer is set.
                observer.onSignalingChange(SignalingState.STABLE);
                connectIfNegotiated();
            }
        });
    }

    /**
     * The candidate is ignored and true is always returned; WebRTC hands it to the ICE agent and
     * returns false when it cannot be added, for example before a remote description is set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return true;
    }

    /**
     * Likewise nothing is removed and true is always returned.
     */
    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return true;
    }

    /** Legacy stats: one "ssrc" report per local track sent and per remote video track received. */
    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        // The track argument is ignored and every counter is zero; WebRTC limits the reports to
        // that track when one is given and fills in real traffic counts.
        post(new Runnable() {
            @Override
            public void run() {
                statsObserver.onComplete(legacyStats());
            }
        });
        return true;
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always an empty report here, unlike WebRTC, which delivers the standard stats
                // objects.
                callback.onStatsDelivered(new RTCStatsReport(new HashMap<String, RTCStats>()));
            }
        });
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                if (iceState != IceConnectionState.CLOSED) {
                    iceState = IceConnectionState.CLOSED;
                    observer.onIceConnectionChange(IceConnectionState.CLOSED);
                }
            }
        });
    }

    public void dispose() {
        synchronized (this) {
            closed = true;
        }
        signalingThread.shutdown();
    }

    private void post(Runnable task) {
        synchronized (this) {
            if (closed) {
                return;
            }
        }
        signalingThread.execute(task);
    }

    private void connectIfNegotiated() {
        String mid;
        synchronized (this) {
            if (iceState != IceConnectionState.NEW || localDescription == null || remoteDescription == null) {
                return;
            }
            List<MediaSection> sections = parse(localDescription.description);
            mid = sections.get(0).mid;
            iceState = IceConnectionState.CONNECTED;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate(mid, 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (10000 + RANDOM.nextInt(50000)) + " typ host generation 0"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionReceivingChange(true);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    }

    /** Streams the remote description names that are not known yet go to added, known ones it no longer names to removed. */
    private void updateRemoteStreams(List<MediaSection> sections, List<MediaStream> added, List<MediaStream> removed) {
        Map<String, MediaStream> now = new LinkedHashMap<>();
        for (MediaSection section : sections) {
            for (Map<String, String> source : section.sources.values()) {
                String streamLabel = source.get("mslabel");
                String trackId = source.get("label");
                String msid = source.get("msid");
                if (msid != null) {
                    String[] parts = msid.split(" ");
                    if (streamLabel == null) streamLabel = parts[0];
                    if (trackId == null && parts.length > 1) trackId = parts[1];
                }
                if (streamLabel == null || trackId == null) {
                    continue;
                }
                MediaStream stream = now.get(streamLabel);
                if (stream == null) {
                    stream = remoteStreams.containsKey(streamLabel) ? remoteStreams.get(streamLabel) : new MediaStream(streamLabel);
                    now.put(streamLabel, stream);
                }
                if ("video".equals(section.media) && !hasTrack(stream.videoTracks, trackId)) {
                    stream.videoTracks.add(new VideoTrack(trackId));
                } else if ("audio".equals(section.media) && !hasTrack(stream.audioTracks, trackId)) {
                    stream.audioTracks.add(new AudioTrack(trackId));
                }
            }
        }
        for (Map.Entry<String, MediaStream> entry : remoteStreams.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                removed.add(entry.getValue());
            }
        }
        for (Map.Entry<String, MediaStream> entry : now.entrySet()) {
            if (!remoteStreams.containsKey(entry.getKey())) {
                added.add(entry.getValue());
            }
        }
        remoteStreams.clear();
        remoteStreams.putAll(now);
    }

    private static boolean hasTrack(List<? extends MediaStreamTrack> tracks, String id) {
        for (MediaStreamTrack track : tracks) {
            if (track.id().equals(id)) return true;
        }
        return false;
    }

    private synchronized String buildAnswer(List<MediaSection> offer) {
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + Math.abs(RANDOM.nextLong()) + " 2 IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (MediaSection section : offer) {
            bundle.append(' ').append(section.mid);
        }
        line(sdp, bundle.toString());
        StringBuilder wms = new StringBuilder("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            wms.append(' ').append(stream.label());
        }
        line(sdp, wms.toString());
        for (MediaSection section : offer) {
            List<MediaStreamTrack> tracks = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            for (MediaStream stream : localStreams) {
                for (MediaStreamTrack track : tracksOf(stream)) {
                    if (track.kind().equals(section.media)) {
                        tracks.add(track);
                        labels.add(stream.label());
                    }
                }
            }
            line(sdp, section.mLine);
            line(sdp, "c=IN IP4 0.0.0.0");
            line(sdp, "a=rtcp:9 IN IP4 0.0.0.0");
            line(sdp, "a=ice-ufrag:" + iceUfrag);
            line(sdp, "a=ice-pwd:" + icePwd);
            line(sdp, "a=fingerprint:sha-256 " + fingerprint);
            line(sdp, "a=setup:active");
            line(sdp, "a=mid:" + section.mid);
            if (!"application".equals(section.media)) {
                line(sdp, tracks.isEmpty() ? "a=recvonly" : "a=sendrecv");
                line(sdp, "a=rtcp-mux");
            }
            // Every codec, feedback and extension line of the offer is copied into the answer;
            // WebRTC's answer keeps only what this side supports.
            for (String attribute : section.codecLines) {
                line(sdp, attribute);
            }
            for (int i = 0; i < tracks.size(); i++) {
                MediaStreamTrack track = tracks.get(i);
                long ssrc = localSsrcs.get(track.id());
                line(sdp, "a=ssrc:" + ssrc + " cname:" + cname);
                line(sdp, "a=ssrc:" + ssrc + " msid:" + labels.get(i) + " " + track.id());
                line(sdp, "a=ssrc:" + ssrc + " mslabel:" + labels.get(i));
                line(sdp, "a=ssrc:" + ssrc + " label:" + track.id());
            }
        }
        return sdp.toString();
    }

    private synchronized StatsReport[] legacyStats() {
        List<StatsReport> reports = new ArrayList<>();
        double now = System.currentTimeMillis();
        for (RtpSender sender : senders) {
            MediaStreamTrack track = sender.track();
            long ssrc = localSsrcs.get(track.id());
            reports.add(new StatsReport("ssrc_" + ssrc + "_send", "ssrc", now, new StatsReport.Value[]{
                    new StatsReport.Value("ssrc", String.valueOf(ssrc)),
                    new StatsReport.Value("googTrackId", track.id()),
                    new StatsReport.Value("mediaType", track.kind()),
                    new StatsReport.Value("bytesSent", "0"),
                    new StatsReport.Value("packetsSent", "0"),
                    new StatsReport.Value("packetsLost", "0")}));
        }
        for (MediaStream stream : remoteStreams.values()) {
            for (VideoTrack track : stream.videoTracks) {
                reports.add(new StatsReport("ssrc_" + track.id() + "_recv", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("googTrackId", track.id()),
                        new StatsReport.Value("mediaType", "video"),
                        new StatsReport.Value("googFrameWidthReceived", "0"),
                        new StatsReport.Value("bytesReceived", "0"),
                        new StatsReport.Value("packetsReceived", "0"),
                        new StatsReport.Value("packetsLost", "0")}));
            }
        }
        return reports.toArray(new StatsReport[0]);
    }

    private static List<MediaStreamTrack> tracksOf(MediaStream stream) {
        List<MediaStreamTrack> tracks = new ArrayList<>();
        tracks.addAll(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        return tracks;
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    /** One m= section of an SDP: its media, mid, codec lines and the ssrcs with their attributes. */
    private static class MediaSection {
        String mLine;
        String media;
        String mid;
        final List<String> codecLines = new ArrayList<>();
        final Map<String, Map<String, String>> sources = new LinkedHashMap<>();
    }

    private static List<MediaSection> parse(String description) {
        List<MediaSection> sections = new ArrayList<>();
        if (description == null) {
            return sections;
        }
        MediaSection current = null;
        for (String raw : description.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                current = new MediaSection();
                current.mLine = line;
                String[] parts = line.substring(2).split(" ");
                current.media = parts[0];
                current.mid = String.valueOf(sections.size());
                sections.add(current);
            } else if (current != null && line.startsWith("a=mid:")) {
                current.mid = line.substring("a=mid:".length());
            } else if (current != null && line.startsWith("a=ssrc:")) {
                String rest = line.substring("a=ssrc:".length());
                int space = rest.indexOf(' ');
                String ssrc = space < 0 ? rest : rest.substring(0, space);
                Map<String, String> attributes = current.sources.get(ssrc);
                if (attributes == null) {
                    attributes = new HashMap<>();
                    current.sources.put(ssrc, attributes);
                }
                if (space > 0) {
                    String attribute = rest.substring(space + 1);
                    int colon = attribute.indexOf(':');
                    if (colon > 0) {
                        attributes.put(attribute.substring(0, colon).toLowerCase(Locale.ROOT), attribute.substring(colon + 1));
                    }
                }
            } else if (current != null && (line.startsWith("a=rtpmap:") || line.startsWith("a=fmtp:")
                    || line.startsWith("a=rtcp-fb:") || line.startsWith("a=sctpmap:") || line.startsWith("a=extmap:"))) {
                current.codecLines.add(line);
            }
        }
        return sections;
    }

    private static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }

    private static String randomFingerprint() {
        StringBuilder fingerprint = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) fingerprint.append(':');
            fingerprint.append(String.format(Locale.ROOT, "%02X", RANDOM.nextInt(256)));
        }
        return fingerprint.toString();
    }
}
