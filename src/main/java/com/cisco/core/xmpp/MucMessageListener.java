/*
 * Turns group-chat messages from a conference room into calls on the shared RtcClient session. The
 * sender is the resource part of the from address. Senders whose name contains "admin" are treated
 * as system messages, and only hands-up messages among them are forwarded, as apply, agree or
 * refuse notifications. Messages from other senders, except this client's own nickname, are
 * dispatched by body namespace: stage messages resolve a view holder and push layout changes,
 * plain chat goes to onIMMessage, and annotate extensions go to the drawing-board notification.
 * The last split-screen style and display list are kept between packets, so layout notifications
 * fire only when one of them changes.
 */
package com.cisco.core.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.RtcClient;
import com.cisco.core.entity.SurfaceViewHolder;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmppextension.AnnotateExtension;
import com.cisco.core.xmppextension.DisplayExtension;
import com.cisco.core.xmppextension.SplitScreenExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MucMessageListener implements PacketListener {
    private final RtcClient session;
    /**
     * Compared with the sender's resource so that this client's own messages, echoed back by the
     * room, are dropped.
     */
    private final String ownNick;

    public MucMessageListener(RtcClient session, String ownNick) {
        this.session = session;
        this.ownNick = ownNick;
    }

    //房间消息
    private String lastSplitScreen = "";
    /**
     * Together with lastSplitScreen, holds the values from the last stage message that called
     * notifyVideoPosition. Both start as empty strings, so a first stage message notifies unless
     * its style and displays are both empty too.
     */
    private String lastDisplay = "";

    @Override
    public void processPacket(Packet packet) {
        Log.i("XMPP123", "<- MucMessageListener " + packet.toXML());
        // The cast requires this listener to be registered for Message packets only, because any
        // other packet type throws ClassCastException here.
        final Message msg = (Message) packet;
        String body = msg.getBody();
        String nickname = msg.getNick();
        String from = msg.getFrom();
        String to = msg.getTo();
        // The user is everything after the first '/', so room@muc/alice gives alice. With no '/',
        // indexOf returns -1 and the whole address is kept.
        String user = from.substring(from.indexOf("/") + 1, from.length());
        // This is a substring test, so any resource containing "admin" takes the system-message
        // path.
        if (user.contains("admin")) {//系统消息

            if (body == null) return;
            Log.i("XMPP", "<-addMessageListener_infoText" + body);
            Message.Body msgBody = msg.getBodys();
            if ("http://igniterealtime.org/protocol/handsUp".equals(msgBody.getXmlns())) {
                String type = msgBody.getType();
                String msgjid = msgBody.getNickname();
                // Every literal "null" text is removed before the value is used as the sender
                // argument, so "nullbob" becomes "bob".
                String sfrom = msgBody.getMessage().replace("null", "");

                // Only apply passes the nickname from the body, while agree and refuse pass an
                // empty one. Any other type is ignored.
                switch (type) {
                    case "apply":
                        session.notifyRaiseHand(CiscoApiInterface.RaiseHandType.APPLY, msgjid, sfrom, from);
                        break;
                    case "agree":
                        session.notifyRaiseHand(CiscoApiInterface.RaiseHandType.AGREE, "", sfrom, from);
                        break;
                    case "refuse":
                        session.notifyRaiseHand(CiscoApiInterface.RaiseHandType.REFUSE, "", sfrom, from);
                        break;
                }

            }

        } else {//非admin发出的消息
            if (user.equals(ownNick)) {
                return;
            }
            // This is a substring test on the serialized XML, so "body" appearing anywhere in the
            // stanza enters this branch.
            if (msg.toXML().contains("body")) {
                Message.Body msgBody = msg.getBodys();
                String bodyxmlns = msgBody.getXmlns();//根节点或取值
                String type = msg.getType().toString();//判断消息类型，普通：normal ,群聊：groupchat
                LogUtil2.d("XMPP", "<--message- " + msg.toXML());
                if ("http://igniterealtime.org/protocol/stage".equals(bodyxmlns)) {
                    String msgjid = msgBody.getJid();
                    // Boolean.valueOf gives true only for "true" in any letter case, and false for
                    // null or any other text.
                    boolean screen = Boolean.valueOf(msgBody.getScreen());
                    SurfaceViewHolder viewHolder = null;
                    // The holder is looked up first through the stream's ssrc, which maps to a
                    // track id and then to a remote holder. If any step yields nothing, findHolder
                    // is asked to locate it by jid and screen flag instead.
                    DefaultPacketExtension ssrcExt = (DefaultPacketExtension) msg.getExtension("ssrc", "http://igniterealtime.org/protocol/streamssrc");
                    if (null != ssrcExt) {
                        String ssrc = ssrcExt.getValue("ssrc");
                        String trackId = session.getJidBySsrc(ssrc);
                        if (!TextUtils.isEmpty(trackId)) {
                            viewHolder = session.getRemoteHolder(trackId);
                        }
                    }
                    if (null == viewHolder) {
                        session.findHolder(msgjid,screen);
                    }
                     /*2.SplitScreen 领取*/
                    SplitScreenExtension splitScreenExtension = (SplitScreenExtension) msg.getExtension("splitScreen", "http://igniterealtime.org/protocol/splitScreen");
                    String  strsplitScreenstyle= splitScreenExtension.getText();
                    // isOnce is true only when the style text is exactly "5". Any other value,
                    // including null, gives false.
                    boolean isOnce = "5".equals(strsplitScreenstyle);

                    /*3.Displays 领取*/
                    DisplayExtension displayExtension = (DisplayExtension) msg.getExtension("display", "http://igniterealtime.org/protocol/display");
                    String displays = displayExtension.getText();
                    //分割字符串，创建ArrayList
                    List<String> destUidList = new ArrayList<>();
                    // Displays is comma-separated, so "a,b" becomes [a, b]. Empty or null text
                    // leaves the list empty. The copy into a new ArrayList makes the result
                    // resizable, which the list from Arrays.asList is not.
                    if (!TextUtils.isEmpty(displays)) {
                        String[] displaysStr = displays.split(",");
                        destUidList = new ArrayList<>(Arrays.asList(displaysStr));
                    }
                    // The layout is notified only when the style or the displays differ from the
                    // last notified pair, and that pair is then replaced, so repeated identical
                    // stage messages do not re-notify.
                    if (null != session&&(!lastSplitScreen.equals(strsplitScreenstyle)||!lastDisplay.equals(displays))) {
                        session.notifyVideoPosition(isOnce,  destUidList);
                        lastSplitScreen=strsplitScreenstyle;
                        lastDisplay=displays;
                    }
                    Log.i("MucMessageListener","上主屏jid: "+msgjid);

                } else if ("http://igniterealtime.org/protocol/splitScreen".equals(bodyxmlns)) {//指示屏幕分布, 因而不做额外处理

                } else if ("http://igniterealtime.org/protocol/hardremove".equals(bodyxmlns)) {//移除成员

                } else if ("http://igniterealtime.org/protocol/grantAdmin".equals(bodyxmlns)) {//给予房间权限

                } else if ("jabber:client".equals(bodyxmlns) && "http://jabber.org/protocol/nick".equals(msg.getNicks().getXmlns())) {
                    //普通的消息
                    if (body != null) {
                        // This path is taken only when the body namespace is jabber:client and the
                        // nick element uses the nick namespace. A null body is skipped.
                        session.onIMMessage(body, nickname, to, from);
                    }
                }
            }
            // This check is independent of the body branch above, so one message can produce both
            // a stage or chat notification and a drawing-board notification.
            if (msg.toXML().contains("annotate")) {
                //暂时不做其他处理
                AnnotateExtension annotateExtension = (AnnotateExtension) msg.getExtension("annotate", "http://igniterealtime.org/protocol/annotate");
                // Returning here ends processing for this packet, because nothing follows the
                // annotate handling.
                if (annotateExtension == null) return;
                String aciton = annotateExtension.getAction();
                String gurl = annotateExtension.getUrl();
                LogUtil2.print("XMPP666", aciton + ": " + gurl);
                session.notifyVideoDrawingBoard(aciton, gurl);
            }
        }
    }
}
