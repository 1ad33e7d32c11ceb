/*
 * Holds one text value and writes it as a splitScreen element in its own namespace, escaping the
 * text so characters such as angle brackets and ampersands stay valid XML.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class SplitScreenExtension extends AbstractPacketExtension {

    public String text;

    public SplitScreenExtension() {
        super("http://igniterealtime.org/protocol/splitScreen",
                "splitScreen");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toXML() {
        return "<splitScreen xmlns='http://igniterealtime.org/protocol/splitScreen'>"
                + StringUtils.escapeForXML(getText()) + "</splitScreen>";
    }
}
