/*
 * Handles group-chat messages from the conference room, branching on the sender's resource, the
 * text after the first '/' of the from address. A sender whose resource contains admin only
 * produces raise-hand notifications. Messages from other participants, except this client's own
 * nick, drive main-screen and layout updates for stage messages, forward plain chat, and pass
 * annotation actions to the drawing board. The last notified split-screen value and display string
 * persist across packets, so an unchanged layout is notified only once. Each outcome is pushed
 * into the shared ConferenceRtcClient rather than returned.
 */
package com.qualelia.core.packet;

import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.ConferenceRtcClient;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.core.xmppextension.AnnotateExtension;
import com.qualelia.core.xmppextension.DisplayExtension;
import com.qualelia.core.xmppextension.SplitScreenExtension;

import java.util.ArrayList;
import java.util.Arrays;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBody;
import org.jivesoftware.smack.packet.Packet;

public class MucMessageListener implements PacketListener {
    private final ConferenceRtcClient conference;
    /**
     * Resource of the local participant; in the non-admin branch, messages whose sender resource
     * equals it are skipped entirely.
     */
    private final String ownNick;

    public MucMessageListener(ConferenceRtcClient conference, String ownNick) {
        this.conference = conference;
        this.ownNick = ownNick;
    }

    /**
     * Layout values from the last stage message that was notified. Both start empty, so the first
     * stage message notifies unless its split-screen value and display string are also both empty.
     */
    private String lastSplitScreen = "";
    private String lastDisplay = "";

    @Override
    public void processPacket(Packet packet) {
        Log.i( "XMPP123","<- MucMessageListener " + packet.toXML());
        // A packet that is not a Message would throw ClassCastException here, so this listener
        // must only receive messages.
        Message message = (Message) packet;

        String body = message.getBody();
        String nick = MessageBody.nick(message);
        String fromROOM = message.getFrom();
        String toNum = message.getTo();

        // Example: room@host/alice gives alice. With no '/', indexOf returns -1 and the whole
        // address is used.
        String endpoint = fromROOM.substring(fromROOM.indexOf("/") + 1, fromROOM.length());
        // Only raise-hand messages are handled from admin senders; their other messages reach none
        // of the stage, chat or annotation handling below.
        if (endpoint.contains("admin")) {
            if (body == null) {
                return;
            }
            Log.i( "XMPP","<-addMessageListener_infoText" + body);

            MessageBody extension = MessageBody.of(message);
            String xmlns = extension.getXmlns();
            //举手消息
            if ("http://igniterealtime.org/protocol/handsUp".equals(xmlns)) {
                String type = extension.getType();
                String nickNameBefore = extension.getNickname();
                // The literal text null is removed, so a number serialized as null becomes an
                // empty string.
                String senderNum = extension.getMessage().replace("null", "");

                // Only apply passes the requester's nickname; agree and refuse pass an empty
                // nickname. Any other type is ignored.
                switch (type) {
                    case "apply":
                        conference.notifyRaiseHand(ManisApiInterface.RaiseHandType.APPLY, nickNameBefore, senderNum, fromROOM);
                        break;
                    case "agree":
                        conference.notifyRaiseHand(ManisApiInterface.RaiseHandType.AGREE,"",senderNum, fromROOM);
                        break;
                    case "refuse":
                        conference.notifyRaiseHand(ManisApiInterface.RaiseHandType.REFUSE,"",senderNum, fromROOM);
                        break;
                }
            }
        } else {
            // Echoes of this client's own messages are dropped here, including any annotation they
            // carry.
            if (!endpoint.equals(ownNick)) {
                // A substring test on the serialized XML, not a check for a parsed body element.
                if (message.toXML().contains("body")) {
                    MessageBody extension = MessageBody.of(message);
                    String xmlns = extension.getXmlns();
                    String type = message.getType().toString();
                    Logger.d( "XMPP", "<--message- " + message.toXML());
                    if ("http://igniterealtime.org/protocol/stage".equals(xmlns)) {
                        String jid = extension.getJid();
                        String isShare = extension.getScreen();
                        // Boolean.valueOf gives true only for a case-insensitive true; null or any
                        // other text gives false.
                        boolean isScreen = Boolean.valueOf(isShare);

                        // 更新上主屏画面
                        DefaultPacketExtension ssrcExt = (DefaultPacketExtension) message.getExtension("ssrc", "http://igniterealtime.org/protocol/streamssrc");
                        // The main-screen view is first resolved from the ssrc extension through
                        // its stream id. Only when that finds no holder does findHolder look it up
                        // by jid and the screen flag.
                        SurfaceViewHolder holder = null;
                        if (ssrcExt != null) {
                            String ssrc = ssrcExt.getValue("ssrc");
                            String trackId = conference.getStreamIdBySsrc(ssrc);
                            if (!TextUtils.isEmpty(trackId)){
                                holder = conference.getRemoteHolder(trackId);
                            }
                        }
                        if (holder == null) {
                            conference.findHolder(jid, isScreen);
                        }

                        // 修改布局
                        //设置小屏
                        SplitScreenExtension splitScreenExtension = (SplitScreenExtension) message.getExtension("splitScreen", "http://igniterealtime.org/protocol/splitScreen");
                        String splitScreenNum = splitScreenExtension.getText();
                        // The five-pane pattern is chosen only when the split-screen text is
                        // exactly 5.
                        boolean splitScreenFivePattern = "5".equals(splitScreenNum);
                        //待显示画面列表
                        DisplayExtension displayExtension = (DisplayExtension) message.getExtension("display", "http://igniterealtime.org/protocol/display");
                        String displayStr = displayExtension.getText();
                        // Comma-separated ids: a,b gives [a, b], while empty or null text leaves
                        // the list empty.
                        ArrayList<String> displayList=new ArrayList<>();
                        if (!TextUtils.isEmpty(displayStr)) {
                            String[] toAddress = displayStr.split(",");
                            displayList = new ArrayList<String>(Arrays.asList(toAddress));
                        }


                        if (conference != null) {
                            // Re-notifies only when the split-screen value or the display string
                            // differs from the last notified pair. The pair is stored only after a
                            // notification.
                            if (!(lastSplitScreen.equals(splitScreenNum) && lastDisplay.equals(displayStr))) {
                                conference.notifyVideoPosition(splitScreenFivePattern,displayList);
                                lastSplitScreen = splitScreenNum;
                                lastDisplay = displayStr;
                            }
                        }
                        Log.i("MucMessageListener", "上主屏jid: " + jid);

                    } else if ("http://igniterealtime.org/protocol/splitScreen".equals(xmlns)) {

                    } else if ("http://igniterealtime.org/protocol/hardremove".equals(xmlns)) {

                    } else if ("http://igniterealtime.org/protocol/grantAdmin".equals(xmlns)) {

                    } else {
                        // Reached for namespaces other than stage, splitScreen, hardremove and
                        // grantAdmin. Chat is forwarded only when a nick extension in the nick
                        // namespace is present and the body is not null.
                        if ("jabber:client".equals(xmlns)) {
                            String ns = MessageBody.nicks(message).getNamespace();
                            if ("http://jabber.org/protocol/nick".equals(ns)) {
                                if (body != null) {
                                    conference.notifyImMessage(body, nick, toNum, fromROOM);
                                }
                            }
                        }
                    }
                }


                // Checked independently of the body handling, so a message carrying both is
                // processed by both paths. instanceof is also false for a missing extension.
                if (message.getExtension("annotate", "http://igniterealtime.org/protocol/annotate") instanceof AnnotateExtension){
                    AnnotateExtension annotateExtension = (AnnotateExtension) message.getExtension("annotate", "http://igniterealtime.org/protocol/annotate");
                    String mAction = annotateExtension.getAction();
                    String mUrl = annotateExtension.getUrl();
                    Logger.log("XMPP666",mAction+": "+mUrl);
                    conference.notifyVideoDrawingBoard(mAction,mUrl);
                }
            }
        }
    }

}
