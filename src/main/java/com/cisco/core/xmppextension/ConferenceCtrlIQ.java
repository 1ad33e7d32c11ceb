/*
 * IQ payload holding a namespace, a msg attribute, a time-left value and a text body, written out
 * as a conferenceCtrl child element. ConferenceCtrlIqProvider builds it from incoming packets by
 * calling the same setters.
 */
package com.cisco.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ConferenceCtrlIQ extends IQ implements Serializable {

    public static final String ELEMENT_NAME = "conferenceCtrl";
    private String xmlns;
    private String msg;
    private String message;
    /**
     * Serialised as the attribute time-left; the Java name uses an underscore because a hyphen
     * isn't allowed in an identifier.
     */
    private String time_left;
    public static final String NAMESPACE = "xmlns";

    @Override
    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime_left() {
        return time_left;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    @Override
    public String getChildElementXML() {
        // All four values are XML-escaped and written in a fixed order: xmlns, msg and time-left
        // as attributes, then message as element text. For example, msg stop, time_left 30 and
        // message bye give a conferenceCtrl element with msg='stop' time-left='30' whose body is
        // bye.
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME);
        buf.append(" ").append("xmlns").append("='").append(StringUtils.escapeForXML(xmlns)).append("'");
        buf.append(" ").append("msg").append("='").append(StringUtils.escapeForXML(msg)).append("'");
        buf.append(" ").append("time-left").append("='").append(StringUtils.escapeForXML(time_left)).append("'");
        buf.append(">").append(StringUtils.escapeForXML(message));
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
