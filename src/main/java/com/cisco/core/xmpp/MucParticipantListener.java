/*
 * Keeps the session's participant list and remote video holders in step with room presence.
 * Presence from this client's own endpoint, compared ignoring case, or from "focus" is ignored. An
 * unavailable presence removes the participant and reports the leave. Other presence carrying
 * extensions reads nickname, affiliation, avatar and audio/video state from the ofmeet extension.
 * That data either creates a new Participant or updates the changed fields of the stored one, and
 * the extension's per-stream entries update ssrc, screen flag and jid on matching holders. A local
 * isChange flag gathers every change, so notifyParticipantList runs at most once per packet.
 */
package com.cisco.core.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.RtcClient;
import com.cisco.core.entity.Participant;
import com.cisco.core.entity.SurfaceViewHolder;
import com.cisco.core.xmppextension.OfmeetExtension;
import com.cisco.core.xmppextension.RefStatusExtension;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 参会人员上下线，在离线情况参数
 */
public class MucParticipantListener implements PacketListener {
    private final RtcClient session;

    public MucParticipantListener(RtcClient session) {
        this.session = session;
    }

    @Override
    public void processPacket(Packet packet) {
        Log.i("XMPP243", "<--- presence" + packet.toXML());
        Presence presence = (Presence) packet;
        // The endpoint used below is the text after the first '/' of from, so room@muc/bob gives
        // bob.
        String from = presence.getFrom();
        //发消息人的ID
        String endpoint = from.substring(from.indexOf("/") + 1, from.length());

        //如果和自己ID一样，忽略
        if (session.getEndpoint().equalsIgnoreCase(endpoint)) {
            // Matching ignores letter case, so a resource differing from the session endpoint only
            // in case is also treated as this client.
            return;
        }
        // Presence from the "focus" resource is never turned into a participant.
        if ("focus".equals(endpoint)) {
            return;
        }
        // Set by any create or update below, and checked once at the end to refresh the
        // participant list a single time.
        boolean isChange = false;

        // The type is compared through its string form. Removal comes before the leave
        // notification, so listeners reading the list then no longer see the endpoint.
        if (presence.getType().toString().equals("unavailable")) {//其他客户端离开
            Log.i("XMPP2336", "<--- presence" + packet.toXML());
            if (!TextUtils.isEmpty(endpoint)) {
                session.removeParticipant(endpoint);
                session.notifyMemberLeave(endpoint);

            }
        } else if (presence.getExtensions().size() >= 1) {//有其他的客户端上线
            // Only the ofmeet extension is read here. Without it the method returns before the
            // change check, so nothing is notified for this packet.
            OfmeetExtension ofmeetExt = (OfmeetExtension) presence.getExtension("http://igniterealtime.org/protocol/ofmeet");
            if (ofmeetExt == null) {
                return;
            }

            //取出成员信息
            String nickname = ofmeetExt.getNickname();//nickname
            String affiliation = ofmeetExt.getAffiliation();//服务器中的身份
            String avatarURL = ofmeetExt.getAvatarUrl();//头象
            boolean host = false;
            if (!TextUtils.isEmpty(affiliation)) {
                // Only the affiliations CRUO and CRUA make a participant host. An empty or null
                // affiliation leaves host false.
                if (affiliation.equals("CRUO") || affiliation.equals("CRUA")) {
                    host = true;
                }
            }

            // Boolean.valueOf makes both flags true only for "true" in any letter case, and false
            // for missing or other values.
            boolean muted = Boolean.valueOf(ofmeetExt.getAudioMuted());
            boolean video = Boolean.valueOf(ofmeetExt.getVideoStatus());
            Participant participant = session.getParticipant(endpoint);
            if (participant == null) {
                // A new participant keeps the full from address and is stored under the short
                // endpoint. This lookup key must match the one used by getParticipant above.
                participant = new Participant(from);
                participant.setEndpoint(endpoint);
                participant.setNickname(nickname);
                participant.setHost(host);
                participant.setPhoto(avatarURL);
                participant.setGetMuteMic(muted);
                participant.setGetVideoStatus(video);
                session.addParticipant(endpoint, participant);
                Log.i("XMPP2335", "<--- presence" + packet.toXML());
                Log.i("XMPP2335", "<--- presence" + participant.isHost());
                isChange = true;
            } else {
                //新来的成员信息和自己储存的参会人信息不相等，则更新并标记变更。
                if (!TextUtils.isEmpty(endpoint) && !endpoint.equals(participant.getEndpoint())) {
                    participant.setEndpoint(endpoint);
                    isChange = true;
                }
                if (!TextUtils.isEmpty(nickname) && !nickname.equals(participant.getNickname())) {
                    participant.setNickname(nickname);
                    isChange = true;
                }
                if (!TextUtils.isEmpty(avatarURL) && !avatarURL.equals(participant.getPhoto())) {
                    participant.setPhoto(avatarURL);
                    isChange = true;
                }
                if (participant.isHost() != host) {
                    participant.setHost(host);
                    isChange = true;
                }
                if (participant.isGetMuteMic() != muted) {
                    participant.setGetMuteMic(muted);
                    isChange = true;
                }
                if (participant.isGetVideoStatus() != video) {
                    participant.setGetVideoStatus(video);
                    isChange = true;
                }

            }

            List<OfmeetExtension.OfmeetParticipant> lstOfmeet = ofmeetExt.getParticipants();

            // Each entry describes one stream and is matched to a holder through ssrc, then track
            // id, then remote holder. Entries that cannot be resolved are skipped without
            // affecting the others.
            for (OfmeetExtension.OfmeetParticipant ofmeetUser : lstOfmeet) {
                String msgssrc = ofmeetUser.getSsrc();
                // Entries with an empty ssrc, or one that is the literal text "null" in any case,
                // are skipped.
                if (!TextUtils.isEmpty(msgssrc) && !"null".equalsIgnoreCase(msgssrc)) {
                    String jid = session.getJidBySsrc(msgssrc);
                    //没有对应的trackId，无法更新相应的SurfaceView窗口
                    if (TextUtils.isEmpty(jid)) continue;

                    SurfaceViewHolder viewHolder = session.getRemoteHolder(jid);

                    if (viewHolder == null) {
                        Log.w("MucParticipantListener", "Presence ssrc=" + msgssrc + " trackId=" + jid + " SurfaceViewHolder is null");
                        continue;
                    }

                    //将ssrc更新到相应的SurfaceHolder中去
                    boolean upadted = false;
                    // The ssrc is filled only when the holder has none yet, and this alone does
                    // not count as an update.
                    if (TextUtils.isEmpty(viewHolder.getSsrc())) {
                        viewHolder.setSsrc(msgssrc);
                    }
                    boolean isScreen = "screen".equalsIgnoreCase(ofmeetUser.getType());
                    // The screen flag is true only when the entry type is "screen", ignoring case.
                    // A flip marks both the holder and the participant list as changed.
                    if (viewHolder.isScreen() != isScreen) {
                        viewHolder.setScreen(isScreen);
                        upadted = true;
                        isChange = true;
                    }

                    //将from赋值为jid
                    if (TextUtils.isEmpty(viewHolder.getJid())) {
                        // Only an empty holder jid is filled, and it takes the full from address,
                        // so a jid that is already set is kept.
                        viewHolder.setJid(from);
                        upadted = true;
                        isChange = true;
                    }

                    //更新某一个窗口
                    if (upadted) {
                        // The view is refreshed only for screen or jid changes, not for an ssrc
                        // that was only filled in.
                        session.updateViewHolder(viewHolder);
                    }

                }
            }

            /*
             * 录播状态通知
             */
            RefStatusExtension refIqStatusExtension = (RefStatusExtension) presence.getExtension("refIqStatus", "");
            if (refIqStatusExtension != null) {
                String refStatus = refIqStatusExtension.getStatus();
                // Recording start is reported only when the status is exactly "301". Other
                // statuses are ignored.
                if (!TextUtils.isEmpty(refStatus) && "301".equals(refStatus)) {
                    session.notifyRecordStart(from);
                }

            }


        }

        // One list refresh covers every creation, field update and holder change made for this
        // packet.
        if (isChange) {
            session.notifyParticipantList();
        }
    }
}
