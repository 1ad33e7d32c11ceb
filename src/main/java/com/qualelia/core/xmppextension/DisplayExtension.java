/*
 * Holds one text value and writes it as a display element in the display namespace, escaping the
 * text so markup characters in it cannot break the surrounding XML.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class DisplayExtension extends AbstractPacketExtension{
    public String text;

    public DisplayExtension() {
        super("http://igniterealtime.org/protocol/display",
                "display");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toXML() {
        return "<display xmlns='http://igniterealtime.org/protocol/display'>"
                + StringUtils.escapeForXML(getText()) + "</display>";
    }
}
