/*
 * Static, stateless translation between the focus's Jingle IQs and SDP text. For the remote side,
 * toSessionDescription passes each Jingle content to appendMedia. That writes the m-line,
 * transport, direction and payloads, then the groups and sources through groupLine and
 * appendSource. For the local side, toJingle reads the answer line by line into contents.
 * parseCandidate is shared with toTransportInfo, which handles single trickled candidates.
 * addSource and removeSource treat the description as a list of lines (lines, sectionEnd, join).
 * They return a new SessionDescription of the same type, and the passed-in description is not
 * changed.
 */
package com.qualelia.core.sdp;

import com.qualelia.core.sdp.source.MessageHandler;
import com.qualelia.core.xmppextension.JingleIq;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts between the focus's Jingle and the SDP the peer connection takes: a session-initiate
 * becomes the remote offer, the local answer becomes a session-accept, a local ICE candidate a
 * transport-info; source-add and source-remove edit the remote description's ssrc lines.
 */
public class SdpBuilder {

    /**
     * Ending written after every line; parsing also accepts a bare line feed.
     */
    private static final String CRLF = "\r\n";

    /** The SDP of a Jingle session (an offer from a session-initiate). */
    public static SessionDescription toSessionDescription(JingleIq jingle, SessionDescription.Type type) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0").append(CRLF);
        // The session id is the absolute hash of the sid's text (a null sid hashes the text
        // "null"), and the session version is fixed at 2.
        sdp.append("o=- ").append(Math.abs(String.valueOf(jingle.getSid()).hashCode())).append(" 2 IN IP4 0.0.0.0").append(CRLF);
        sdp.append("s=-").append(CRLF);
        sdp.append("t=0 0").append(CRLF);
        // Bundles every content by name in Jingle order: contents audio and video give
        // "a=group:BUNDLE audio video". With no contents the line stays bare.
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (JingleIq.Content content : jingle.getContents()) {
            bundle.append(' ').append(content.name);
        }
        sdp.append(bundle).append(CRLF);
        for (JingleIq.Content content : jingle.getContents()) {
            appendMedia(sdp, content);
        }
        return new SessionDescription(type, sdp.toString());
    }

    private static void appendMedia(StringBuilder sdp, JingleIq.Content content) {
        // A content with no media type is treated as the data channel: it gets an application
        // m-line on SCTP port 5000 and, further down, only the sctpmap line.
        boolean data = content.media == null;
        // For audio with payloads 111 and 103 the line reads "m=audio 1 RTP/SAVPF 111 103"; the
        // ids come in the same list order as the rtpmap lines written below.
        StringBuilder mLine = new StringBuilder("m=").append(data ? "application" : content.media)
                .append(data ? " 1 DTLS/SCTP 5000" : " 1 RTP/SAVPF");
        if (!data) {
            for (JingleIq.PayloadType payloadType : content.payloadTypes) {
                mLine.append(' ').append(payloadType.id);
            }
        }
        sdp.append(mLine).append(CRLF);
        sdp.append("c=IN IP4 0.0.0.0").append(CRLF);
        sdp.append("a=rtcp:1 IN IP4 0.0.0.0").append(CRLF);
        JingleIq.Transport transport = content.transport;
        // A content with no transport gets no ICE credentials, no fingerprint and no candidates.
        if (transport != null) {
            if (transport.ufrag != null) sdp.append("a=ice-ufrag:").append(transport.ufrag).append(CRLF);
            if (transport.pwd != null) sdp.append("a=ice-pwd:").append(transport.pwd).append(CRLF);
            // setup is written only together with a fingerprint and falls back to actpass when the
            // focus gave none; the hash name goes before the digest.
            if (transport.fingerprint != null) {
                sdp.append("a=fingerprint:").append(transport.hash).append(' ').append(transport.fingerprint).append(CRLF);
                sdp.append("a=setup:").append(transport.setup != null ? transport.setup : "actpass").append(CRLF);
            }
            for (JingleIq.Candidate candidate : transport.candidates) {
                // candidateLine builds the attribute without its a= prefix, which is added here.
                sdp.append("a=").append(candidateLine(candidate)).append(CRLF);
            }
        }
        // Direction comes from the Jingle senders; a null or unknown value gives sendrecv.
        sdp.append(direction(content.senders)).append(CRLF);
        sdp.append("a=mid:").append(content.name).append(CRLF);
        if (data) {
            sdp.append("a=sctpmap:5000 webrtc-datachannel 1024").append(CRLF);
            // Data sections stop here: no rtcp-mux, payloads, groups or sources are written for
            // them.
            return;
        }
        if (content.rtcpMux) sdp.append("a=rtcp-mux").append(CRLF);
        for (JingleIq.PayloadType payloadType : content.payloadTypes) {
            sdp.append("a=rtpmap:").append(payloadType.id).append(' ').append(payloadType.name).append('/')
                    .append(payloadType.clockrate);
            // Channels are written only when set and not "1": opus with clockrate 48000 and
            // channels 2 gives "opus/48000/2", while a mono codec stays "PCMU/8000".
            if (payloadType.channels != null && !"1".equals(payloadType.channels)) sdp.append('/').append(payloadType.channels);
            sdp.append(CRLF);
            // Parameters are joined with ';' in the map's iteration order, e.g. "a=fmtp:111
            // minptime=10;useinbandfec=1". An empty map writes no fmtp line.
            if (!payloadType.parameters.isEmpty()) {
                StringBuilder fmtp = new StringBuilder("a=fmtp:").append(payloadType.id).append(' ');
                String separator = "";
                for (Map.Entry<String, String> parameter : payloadType.parameters.entrySet()) {
                    fmtp.append(separator).append(parameter.getKey()).append('=').append(parameter.getValue());
                    separator = ";";
                }
                sdp.append(fmtp).append(CRLF);
            }
            // Each feedback entry is {type, optional subtype}: {nack, pli} gives "a=rtcp-fb:100
            // nack pli", and {goog-remb, null} writes the type alone.
            for (String[] fb : payloadType.rtcpFbs) {
                sdp.append("a=rtcp-fb:").append(payloadType.id).append(' ').append(fb[0]);
                if (fb[1] != null) sdp.append(' ').append(fb[1]);
                sdp.append(CRLF);
            }
        }
        // Groups are written before the sources they reference.
        for (JingleIq.SourceGroup group : content.sourceGroups) {
            sdp.append(groupLine(group)).append(CRLF);
        }
        for (JingleIq.Source source : content.sources) {
            appendSource(sdp, source);
        }
    }

    private static void appendSource(StringBuilder sdp, JingleIq.Source source) {
        // A source with no parameters still gets a cname line, using its ssrc as the name, e.g.
        // "a=ssrc:1234 cname:1234".
        if (source.parameters.isEmpty()) {
            sdp.append("a=ssrc:").append(source.ssrc).append(" cname:").append(source.ssrc).append(CRLF);
        }
        for (Map.Entry<String, String> parameter : source.parameters.entrySet()) {
            sdp.append("a=ssrc:").append(source.ssrc).append(' ').append(parameter.getKey());
            // A null value writes the key alone, which matches how toJingle stores an ssrc
            // attribute that has no colon.
            if (parameter.getValue() != null) sdp.append(':').append(parameter.getValue());
            sdp.append(CRLF);
        }
    }

    /**
     * Produces lines such as "a=ssrc-group:FID 1111 2222"; addSource compares these exact strings
     * so it does not add a group twice.
     */
    private static String groupLine(JingleIq.SourceGroup group) {
        StringBuilder line = new StringBuilder("a=ssrc-group:").append(group.semantics);
        for (Long ssrc : group.ssrcs) {
            line.append(' ').append(ssrc);
        }
        return line.toString();
    }

    /**
     * Maps Jingle senders for the remote description: initiator gives sendonly, responder gives
     * recvonly. toJingle uses the swapped pairing (sendonly gives responder), since the SDP it
     * reads is the local answer.
     */
    private static String direction(String senders) {
        if ("initiator".equals(senders)) return "a=sendonly";
        if ("responder".equals(senders)) return "a=recvonly";
        if ("none".equals(senders)) return "a=inactive";
        return "a=sendrecv";
    }

    /**
     * Builds e.g. "candidate:1 1 udp 2130706431 <address> 10000 typ host generation 0". raddr and
     * rport appear only when relAddr is set, and a missing generation is written as 0.
     */
    private static String candidateLine(JingleIq.Candidate candidate) {
        StringBuilder line = new StringBuilder("candidate:").append(candidate.foundation).append(' ')
                .append(candidate.component).append(' ').append(candidate.protocol).append(' ')
                .append(candidate.priority).append(' ').append(candidate.ip).append(' ').append(candidate.port)
                .append(" typ ").append(candidate.type);
        if (candidate.relAddr != null) line.append(" raddr ").append(candidate.relAddr).append(" rport ").append(candidate.relPort);
        line.append(" generation ").append(candidate.generation != null ? candidate.generation : "0");
        return line.toString();
    }

    /** The contents of a local description (the answer) as Jingle. */
    public static JingleIq toJingle(SessionDescription description) {
        JingleIq jingle = new JingleIq();
        JingleIq.Content content = null;
        // Lines before the first m= (session-level lines such as o= and the BUNDLE group) are
        // skipped, because no content exists yet.
        for (String raw : description.description.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                content = new JingleIq.Content();
                content.creator = "responder";
                // From "m=video 9 UDP/TLS/RTP/SAVPF 100 101" the parts are video, 9, the profile,
                // 100 and 101, so payload ids start at index 3.
                String[] parts = line.substring(2).split(" ");
                // application becomes a null media, which toSessionDescription treats as a data
                // section. The name starts as the media type and is replaced by a=mid when that
                // line is present.
                content.media = "application".equals(parts[0]) ? null : parts[0];
                content.name = parts[0];
                content.transport = new JingleIq.Transport();
                if (content.media != null) {
                    for (int i = 3; i < parts.length; i++) {
                        JingleIq.PayloadType payloadType = new JingleIq.PayloadType();
                        payloadType.id = parts[i];
                        content.payloadTypes.add(payloadType);
                    }
                }
                jingle.getContents().add(content);
            } else if (content == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                content.name = value(line);
            } else if (line.startsWith("a=ice-ufrag:")) {
                content.transport.ufrag = value(line);
            } else if (line.startsWith("a=ice-pwd:")) {
                content.transport.pwd = value(line);
            } else if (line.startsWith("a=fingerprint:")) {
                // value() cuts only at the first colon, so the digest keeps its own colons:
                // "sha-256 AB:CD" gives hash sha-256 and fingerprint AB:CD.
                String[] parts = value(line).split(" ");
                content.transport.hash = parts[0];
                content.transport.fingerprint = parts.length > 1 ? parts[1] : null;
            } else if (line.startsWith("a=setup:")) {
                content.transport.setup = value(line);
            } else if (line.startsWith("a=candidate:")) {
                // Drops the a= prefix; parseCandidate then cuts everything up to the first colon.
                content.transport.candidates.add(parseCandidate(line.substring(2)));
            } else if (line.equals("a=rtcp-mux")) {
                content.rtcpMux = true;
            } else if (line.equals("a=sendrecv")) {
                // Mapping for the local answer: recvonly means only the initiator sends, and
                // sendonly means only the responder sends.
                content.senders = "both";
            } else if (line.equals("a=recvonly")) {
                content.senders = "initiator";
            } else if (line.equals("a=sendonly")) {
                content.senders = "responder";
            } else if (line.equals("a=inactive")) {
                content.senders = "none";
            } else if (line.startsWith("a=rtpmap:")) {
                // "a=rtpmap:111 opus/48000/2" gives id 111, name opus, clockrate 48000 and
                // channels 2; any missing part becomes null.
                String[] parts = value(line).split(" ", 2);
                // payloadType() reuses the entry created from the m-line, or appends a new one if
                // the id was not listed there.
                JingleIq.PayloadType payloadType = payloadType(content, parts[0]);
                String[] codec = parts[1].split("/");
                payloadType.name = codec[0];
                payloadType.clockrate = codec.length > 1 ? codec[1] : null;
                payloadType.channels = codec.length > 2 ? codec[2] : null;
            } else if (line.startsWith("a=fmtp:")) {
                String[] parts = value(line).split(" ", 2);
                JingleIq.PayloadType payloadType = payloadType(content, parts[0]);
                if (parts.length > 1) {
                    for (String parameter : parts[1].split(";")) {
                        String[] pair = parameter.trim().split("=", 2);
                        // A parameter without '=' is kept with an empty value; each pair splits on
                        // its first '=', so a value may itself contain '='.
                        payloadType.parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                }
            } else if (line.startsWith("a=rtcp-fb:")) {
                String[] parts = value(line).split(" ");
                // The second field is read as the feedback type; a third field becomes the
                // subtype, otherwise the subtype is null.
                payloadType(content, parts[0]).rtcpFbs.add(new String[]{parts[1], parts.length > 2 ? parts[2] : null});
            } else if (line.startsWith("a=ssrc-group:")) {
                String[] parts = value(line).split(" ");
                JingleIq.SourceGroup group = new JingleIq.SourceGroup();
                group.semantics = parts[0];
                // Each ssrc must be numeric; otherwise Long.parseLong throws NumberFormatException
                // and the exception leaves toJingle.
                for (int i = 1; i < parts.length; i++) group.ssrcs.add(Long.parseLong(parts[i]));
                content.sourceGroups.add(group);
            } else if (line.startsWith("a=ssrc:")) {
                String rest = line.substring("a=ssrc:".length());
                int space = rest.indexOf(' ');
                // The ssrc runs up to the first space, or is the whole rest of the line when no
                // attribute follows.
                long ssrc = Long.parseLong(space < 0 ? rest : rest.substring(0, space));
                JingleIq.Source source = null;
                // All a=ssrc lines for one ssrc gather into a single source; sources keep the
                // order in which they were first seen.
                for (JingleIq.Source known : content.sources) {
                    if (known.ssrc == ssrc) source = known;
                }
                if (source == null) {
                    source = new JingleIq.Source();
                    source.ssrc = ssrc;
                    content.sources.add(source);
                }
                // "msid:stream track" splits at the first colon into key msid and value "stream
                // track"; an attribute without a colon is stored with a null value.
                if (space > 0) {
                    String attribute = rest.substring(space + 1);
                    int colon = attribute.indexOf(':');
                    source.parameters.put(colon < 0 ? attribute : attribute.substring(0, colon),
                            colon < 0 ? null : attribute.substring(colon + 1));
                }
            }
        }
        return jingle;
    }

    /** A transport-info carrying one local candidate, for the content the candidate belongs to. */
    public static JingleIq toTransportInfo(String to, IceCandidate candidate) {
        // Only the recipient, type SET, action and one content are set.
        JingleIq jingle = new JingleIq();
        jingle.setTo(to);
        jingle.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
        jingle.setAction(JingleIq.TRANSPORT_INFO);
        JingleIq.Content content = new JingleIq.Content();
        content.creator = "responder";
        // Like the answer's contents, the single content is named by the candidate's sdpMid and
        // marked as created by the responder.
        content.name = candidate.sdpMid;
        content.transport = new JingleIq.Transport();
        // IceCandidate.sdp has no a= prefix; parseCandidate skips up to the first colon either
        // way.
        content.transport.candidates.add(parseCandidate(candidate.sdp));
        jingle.getContents().add(content);
        return jingle;
    }

    private static JingleIq.Candidate parseCandidate(String line) {
        String[] parts = line.substring(line.indexOf(':') + 1).split(" ");
        JingleIq.Candidate candidate = new JingleIq.Candidate();
        candidate.foundation = parts[0];
        candidate.component = parts[1];
        // The protocol is lower-cased, so UDP and udp give the same value.
        candidate.protocol = parts[2].toLowerCase();
        candidate.priority = parts[3];
        candidate.ip = parts[4];
        candidate.port = parts[5];
        // network and generation default to 0; a generation pair later in the line replaces that
        // default.
        candidate.network = "0";
        candidate.generation = "0";
        // Reads key/value pairs after the port: "typ srflx raddr X rport Y generation 0" sets
        // type, relAddr, relPort and generation. Other keys are stepped over as pairs, and a
        // trailing token without a value is ignored.
        for (int i = 6; i + 1 < parts.length; i += 2) {
            if ("typ".equals(parts[i])) candidate.type = parts[i + 1];
            else if ("raddr".equals(parts[i])) candidate.relAddr = parts[i + 1];
            else if ("rport".equals(parts[i])) candidate.relPort = parts[i + 1];
            else if ("generation".equals(parts[i])) candidate.generation = parts[i + 1];
        }
        // The id joins foundation and component, so foundation 842163049 with component 1 gives
        // "842163049-1".
        candidate.id = candidate.foundation + "-" + candidate.component;
        return candidate;
    }

    /** The description with the handler's sources (and groups) added to their media sections. */
    public static SessionDescription addSource(SessionDescription description, MessageHandler handler) {
        List<String> lines = lines(description);
        // Keys are media types such as audio or video. Each section end is looked up in the list
        // as already changed by earlier entries, so insertions into one section do not misplace
        // the next.
        for (Map.Entry<String, List<JingleIq.Source>> entry : handler.getMediaSources().entrySet()) {
            int end = sectionEnd(lines, entry.getKey());
            // A media type with no matching m-line in the description is skipped.
            if (end < 0) continue;
            List<String> added = new ArrayList<>();
            for (JingleIq.SourceGroup group : handler.groups(entry.getKey())) {
                // A group is added only when its exact line is not already present.
                if (!lines.contains(groupLine(group))) added.add(groupLine(group));
            }
            for (JingleIq.Source source : entry.getValue()) {
                // A source whose ssrc already has an attribute line anywhere in the description is
                // skipped. The check sees only lines present before this entry's additions.
                if (hasSsrc(lines, source.ssrc)) continue;
                StringBuilder sdp = new StringBuilder();
                appendSource(sdp, source);
                for (String line : sdp.toString().split(CRLF)) added.add(line);
            }
            // Groups go in first, then sources, all at the end of the section.
            lines.addAll(end, added);
        }
        return new SessionDescription(description.type, join(lines));
    }

    /** The description without the handler's sources and the groups holding them. */
    public static SessionDescription removeSource(SessionDescription description, MessageHandler handler) {
        List<String> lines = lines(description);
        List<String> kept = new ArrayList<>();
        for (String line : lines) {
            boolean drop = false;
            // Media keys play no part here: a listed ssrc is removed from every section.
            for (List<JingleIq.Source> sources : handler.getMediaSources().values()) {
                for (JingleIq.Source source : sources) {
                    String ssrc = String.valueOf(source.ssrc);
                    // Matches the ssrc as a whole token: removing 123 drops "a=ssrc:123 cname:x"
                    // but keeps "a=ssrc:1234 cname:x". Padding the line with spaces lets the last
                    // token of a group match too. The whole group line goes when any of its ssrcs
                    // is listed, so "a=ssrc-group:FID 123 456" is dropped even though 456 stays.
                    if (line.startsWith("a=ssrc:" + ssrc + " ") || line.equals("a=ssrc:" + ssrc)
                            || (line.startsWith("a=ssrc-group:") && (" " + line + " ").contains(" " + ssrc + " "))) {
                        drop = true;
                    }
                }
            }
            if (!drop) kept.add(line);
        }
        return new SessionDescription(description.type, join(kept));
    }

    private static boolean hasSsrc(List<String> lines, long ssrc) {
        for (String line : lines) {
            // Needs the trailing space, so only lines that carry an attribute count.
            if (line.startsWith("a=ssrc:" + ssrc + " ")) return true;
        }
        return false;
    }

    /** The index after the last line of the media's section, or -1 when there is none. */
    private static int sectionEnd(List<String> lines, String media) {
        // With m=audio at index 5 and m=video at 12 in a 20-line list, audio gives 12, video gives
        // 20 and any other media gives -1. Only the first section of a given media type is ever
        // found.
        int start = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("m=")) {
                if (start >= 0) return i;
                if (lines.get(i).startsWith("m=" + media + " ")) start = i;
            }
        }
        return start >= 0 ? lines.size() : -1;
    }

    private static List<String> lines(SessionDescription description) {
        List<String> lines = new ArrayList<>();
        for (String line : description.description.split("\r?\n")) {
            // Empty lines are dropped, which also removes the empty piece after the final line
            // break.
            if (!line.isEmpty()) lines.add(line);
        }
        return lines;
    }

    private static String join(List<String> lines) {
        StringBuilder sdp = new StringBuilder();
        // Every line, the last one included, ends with CRLF.
        for (String line : lines) sdp.append(line).append(CRLF);
        return sdp.toString();
    }

    private static String value(String line) {
        // Everything after the first colon; for a line without a colon, indexOf gives -1 and the
        // whole line is returned.
        return line.substring(line.indexOf(':') + 1);
    }

    private static JingleIq.PayloadType payloadType(JingleIq.Content content, String id) {
        for (JingleIq.PayloadType payloadType : content.payloadTypes) {
            // Finds an entry by id; otherwise it appends a new one, so attribute lines for ids
            // missing from the m-line are still kept.
            if (payloadType.id.equals(id)) return payloadType;
        }
        JingleIq.PayloadType payloadType = new JingleIq.PayloadType();
        payloadType.id = id;
        content.payloadTypes.add(payloadType);
        return payloadType;
    }
}
