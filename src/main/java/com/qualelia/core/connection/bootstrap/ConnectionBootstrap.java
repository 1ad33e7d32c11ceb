/*
 * Registers, once, the Smack providers that turn incoming IQs and packet extensions into the
 * library's own types. start() is guarded by a static flag and runs under the class lock, so later
 * or concurrent calls return without touching the ProviderManager. Each registration is keyed by
 * element name plus namespace. That is why the mute and control IQs are registered several times,
 * once per namespace, with the same parser class.
 */
package com.qualelia.core.connection.bootstrap;

import com.qualelia.core.xmppextension.AnnotateExtensionProvider;
import com.qualelia.core.xmppextension.CallMessageExtension;
import com.qualelia.core.xmppextension.CallMessageExtensionProvider;
import com.qualelia.core.xmppextension.ConferenceCtrlIQ;
import com.qualelia.core.xmppextension.ConferenceCtrlIQProvider;
import com.qualelia.core.xmppextension.ConferenceIqProvider;
import com.qualelia.core.xmppextension.DisplayExtensionProvider;
import com.qualelia.core.xmppextension.JingleIq;
import com.qualelia.core.xmppextension.MuteIQ;
import com.qualelia.core.xmppextension.MuteIqProvider;
import com.qualelia.core.xmppextension.OfmeetPresenceExtension;
import com.qualelia.core.xmppextension.RefIQ;
import com.qualelia.core.xmppextension.RefIqProvider;
import com.qualelia.core.xmppextension.RefIqStatusExtensionProvider;
import com.qualelia.core.xmppextension.SplitScreenExtensionProvider;

import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Run once a connection to the message server is set up: registers the parsers of the library's
 * stanzas (focus, Jingle, mute, rayo ref and control IQs; member presence, stage layout, annotate,
 * status and call extensions), so that what the server sends arrives as the library's packets.
 */
public class ConnectionBootstrap {

    /**
     * Common namespace prefix; the mute and control registrations append a kind to it, so
     * appending "audio" gives the mute IQ's audio namespace.
     */
    private static final String JITMEET = "http://jitsi.org/jitmeet/";
    /**
     * Namespace suffixes for the control IQ: each entry adds one registration of the same element
     * name, so a new control kind only has to be listed here.
     */
    private static final String[] CTRL_KINDS = {"video", "audio", "allVideo", "allAudio", "lock", "moderator",
            "toClose", "lostModerator", "privateChat", "groupChat"};

    /**
     * Set to true before any registration and never cleared in this class, so the body of start()
     * runs at most once.
     */
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ProviderManager providers = ProviderManager.getInstance();
        new ConferenceIqProvider();
        providers.addIQProvider(JingleIq.ELEMENT_NAME, JingleIq.NAMESPACE, new JingleIq.Provider());
        // The same element is registered under both the audio and the video namespace, each with
        // its own parser instance.
        providers.addIQProvider(MuteIQ.ELEMENT_NAME, JITMEET + "audio", new MuteIqProvider());
        providers.addIQProvider(MuteIQ.ELEMENT_NAME, JITMEET + "video", new MuteIqProvider());
        providers.addIQProvider(RefIQ.ELEMENT_NAME, "urn:xmpp:rayo:1", new RefIqProvider());
        for (String kind : CTRL_KINDS) {
            providers.addIQProvider(ConferenceCtrlIQ.ELEMENT_NAME, JITMEET + kind, new ConferenceCtrlIQProvider());
        }
        providers.addExtensionProvider(OfmeetPresenceExtension.ELEMENT_NAME, OfmeetPresenceExtension.NAMESPACE,
                new OfmeetPresenceExtension.Provider());
        providers.addExtensionProvider("splitScreen", "http://igniterealtime.org/protocol/splitScreen", new SplitScreenExtensionProvider());
        providers.addExtensionProvider("display", "http://igniterealtime.org/protocol/display", new DisplayExtensionProvider());
        providers.addExtensionProvider("annotate", "http://igniterealtime.org/protocol/annotate", new AnnotateExtensionProvider());
        // Keyed with an empty namespace string, unlike the protocol namespaces used for the three
        // extensions above.
        providers.addExtensionProvider("refIqStatus", "", new RefIqStatusExtensionProvider());
        providers.addExtensionProvider("x", CallMessageExtension.NAMESPACE, new CallMessageExtensionProvider());
    }
}
