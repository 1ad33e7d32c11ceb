/*
 * IQ payload with a namespace and a text body, written as a mute child element.
 */
package com.cisco.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class MuteIQ extends IQ implements Serializable{

    public static final String ELEMENT_NAME = "mute";
    private String xmlns;
    private String message;
    public static final String NAMESPACE = "xmlns";

    @Override
    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME);
        // The namespace and the message are both XML-escaped, and the xmlns attribute is written
        // unconditionally. For example, namespace n and message on give a mute element with
        // xmlns='n' whose body is on.
        buf.append(" ").append("xmlns").append("='").append(StringUtils.escapeForXML(xmlns)).append("'");
        buf.append(">").append(StringUtils.escapeForXML(message));
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
