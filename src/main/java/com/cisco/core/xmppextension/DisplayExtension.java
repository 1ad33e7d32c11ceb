/*
 * Holds a text value for a display packet extension and writes it, XML-escaped, as the body of a
 * display element in its fixed namespace. DisplayExtensionProvider builds instances from incoming
 * XML.
 */
package com.cisco.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class DisplayExtension extends AbstractPacketExtension{

    public String text;

    public DisplayExtension(){
        super("http://igniterealtime.org/protocol/display", "display");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** <display xmlns='http://igniterealtime.org/protocol/display'>text</display> **/
    @Override
    public String toXML() {
        // Text such as a<b is written as a&lt;b, so markup inside the text can't change the
        // element's structure.
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("display")
                .append(" xmlns='"+ "http://igniterealtime.org/protocol/display" +"'>")
                .append(StringUtils.escapeForXML(getText()))
                .append("</").append("display").append(">");
        return buf.toString();
    }
}
