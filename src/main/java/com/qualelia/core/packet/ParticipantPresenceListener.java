/*
 * Keeps the conference roster in step with room presence. Presences from this client's own
 * endpoint and from focus are ignored. An unavailable presence removes the participant and
 * announces the leave. Any other presence must carry the ofmeet extension. It then creates or
 * updates a Participant, binds each advertised ssrc to its remote SurfaceViewHolder, and checks a
 * refIqStatus extension. A single flag gathers every roster-visible change, so
 * updateParticipantList runs at most once per presence.
 */
package com.qualelia.core.packet;

import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.ConferenceRtcClient;
import com.qualelia.core.entity.Participant;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.xmppextension.OfmeetPresenceExtension;
import com.qualelia.core.xmppextension.RefIqStatusExtension;

import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;

public class ParticipantPresenceListener implements PacketListener {

    private final ConferenceRtcClient conference;

    public ParticipantPresenceListener(ConferenceRtcClient conference) {
        this.conference = conference;
    }

    @Override
    public void processPacket(Packet packet) {
        Log.i( "XMPP243","<--- presence" + packet.toXML());
        // Any non-Presence packet would throw ClassCastException here.
        Presence presence = (Presence) packet;
        String jid = presence.getFrom();
        String endpoint = jid.substring(jid.indexOf("/") + 1, jid.length());
        // The own-endpoint comparison ignores case.
        if (conference.getEndpoint().equalsIgnoreCase(endpoint)) {
            return;
        }

        if ("focus".equals(endpoint)) {
            return;
        }

        // Set by any roster-visible change below; an unavailable presence never sets it, so a
        // leave triggers no list refresh from here.
        boolean upDatePList = false;

        // Removal and the leave notice happen only for a non-empty resource; an address ending in
        // '/' yields an empty one and is skipped.
        if (presence.getType().toString().equals("unavailable")) {
            Log.i( "XMPP2336","<--- presence" + packet.toXML());

            if (!TextUtils.isEmpty(endpoint)) {
                conference.removeParticipant(endpoint);
                conference.notifyMemberLeave(endpoint);
            }
        } else {
            Collection<PacketExtension> packetExtensionList = presence.getExtensions();


            // A presence with no extensions, or without the ofmeet extension, carries no roster
            // data and changes nothing.
            if (packetExtensionList.size() < 1) {
                return;
            }
            OfmeetPresenceExtension ofmeetExtension = (OfmeetPresenceExtension) presence.getExtension("http://igniterealtime.org/protocol/ofmeet");
            if (ofmeetExtension == null) {
                return;
            }

            String nickname = ofmeetExtension.getNickname();
            String role = ofmeetExtension.getRole();
            String photo = ofmeetExtension.getPhoto();

            boolean isHost = false;
            // 是否主持人(超级管理员、普通主持人)
            if (!TextUtils.isEmpty(role)) {
                // Only the two listed role codes mark a host; an empty or null role leaves it
                // false.
                isHost = role.equals("CRUO") || role.equals("CRUA");
            }
            //是否静音
            boolean getMuteMic=Boolean.valueOf(ofmeetExtension.getMuteMic());
            //是否开启视频
            boolean getVideoStatus=Boolean.valueOf(ofmeetExtension.getVideoStatus());


            // An unknown endpoint gets a new Participant holding every value from this presence,
            // and the refresh flag is set. A known one is updated field by field below.
            Participant participant = conference.getParticipant(endpoint);

            if (participant == null) {
                participant = new Participant(jid);
                participant.setEndpoint(endpoint);
                participant.setNickname(nickname);
                participant.setHost(isHost);
                participant.setPhoto(photo);
                participant.setGetMuteMic(getMuteMic);
                participant.setGetVideoStatus(getVideoStatus);
                conference.addParticipant(endpoint, participant);
                Log.i( "XMPP2335","<--- presence" + packet.toXML());
                Log.i( "XMPP2335","<--- presence" + participant.isHost());
                upDatePList = true;
            } else {
                if (!TextUtils.isEmpty(endpoint)) {
                    if (!endpoint.equals(participant.getEndpoint())) {
                        participant.setEndpoint(endpoint);
                        upDatePList = true;
                    }
                }
                // Empty nickname and photo never overwrite stored values. The host, mute and video
                // flags are always synced because they default to false when absent.
                if (!TextUtils.isEmpty(nickname)) {
                    if (!nickname.equals(participant.getNickname())) {
                        participant.setNickname(nickname);
                        upDatePList = true;
                    }
                }
                if (!TextUtils.isEmpty(photo)) {
                    if (!photo.equals(participant.getPhoto())) {
                        participant.setPhoto(photo);
                        upDatePList = true;
                    }
                }

                if (participant.isHost() != isHost) {
                    participant.setHost(isHost);
                    upDatePList = true;
                }

                if (participant.isGetMuteMic() != getMuteMic) {
                    participant.setGetMuteMic(getMuteMic);
                    upDatePList = true;
                }
                if (participant.isGetVideoStatus() != getVideoStatus) {
                    participant.setGetVideoStatus(getVideoStatus);
                    upDatePList = true;
                }
            }


            // Ssrc entries that are empty or the text null are skipped, as are those with no known
            // stream id or no remote holder.
            for (OfmeetPresenceExtension.SsrcInfo ssrcInfo : ofmeetExtension.getSsrcInfos()) {
                String ssrc = ssrcInfo.getSsrc();
                if (TextUtils.isEmpty(ssrc) || "null".equalsIgnoreCase(ssrc))
                    continue;
                String trackId = conference.getStreamIdBySsrc(ssrc);
                if (!TextUtils.isEmpty(trackId)){
                    SurfaceViewHolder holder = conference.getRemoteHolder(trackId);

                    if (holder == null) {
                        Log.w("MucParticipantListener", "Presence ssrc=" + ssrc +" trackId="+trackId+ " SurfaceViewHolder is null");
                        continue;
                    }
                    // An ssrc already recorded on the holder is kept.
                    if (TextUtils.isEmpty(holder.getSsrc())) {
                        holder.setSsrc(ssrc);
                    }

                    boolean isScreen = "screen".equalsIgnoreCase(ssrcInfo.getType());
                    // change becomes true when the screen flag flips or when the holder had no jid
                    // yet. Either case re-announces the holder through onStreamReleased.
                    boolean change = holder.isScreen() != isScreen;
                    if (change) {
                        holder.setScreen(isScreen);
                        upDatePList = true;
                    }
                    if (TextUtils.isEmpty(holder.getJid())) {
                        change = true;
                        upDatePList = true;
                        holder.setJid(jid);
                    }
                    if (change) {
                        conference.onStreamReleased(holder);
                    }
                }

            }

            // Only status 301 acts, by notifying a recording start for this sender; other or empty
            // statuses are ignored.
            RefIqStatusExtension statusExtension = (RefIqStatusExtension) presence.getExtension("refIqStatus", "");
            if (statusExtension !=  null) {
                String status = statusExtension.getStatus();
                if (!(TextUtils.isEmpty(status))){
                    if ("301".equals(status)){
                        conference.notifyRecordStart(jid);
                    }
                }
            }
        }
        // One refresh covers every change collected above.
        if (upDatePList) {
            // 更新参会人列表
            conference.updateParticipantList();
        }
    }
}
