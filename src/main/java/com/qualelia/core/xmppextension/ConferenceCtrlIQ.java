/*
 * Models a conferenceCtrl IQ payload made of a namespace, msg and time-left attributes, and a text
 * body. getChildElementXML writes these back out. The namespace is kept as an ordinary field and
 * written as an xmlns attribute.
 */
package com.qualelia.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ConferenceCtrlIQ extends IQ implements Serializable {
	public static final String ELEMENT_NAME = "conferenceCtrl";
	/**
	 * This value is used as the literal attribute name xmlns, not as a namespace URI.
	 */
	public static final String NAMESPACE = "xmlns";

	private String xmlns;// 命名空间
	private String msg;
	private String message;
	/**
	 * The field is written under the hyphenated attribute name time-left, and the provider reads
	 * it back under that same name.
	 */
	private String time_left;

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
		StringBuilder buf = new StringBuilder();

		buf.append("<").append(ELEMENT_NAME);

		buf.append(" ").append(NAMESPACE).append("='").append(StringUtils.escapeForXML(xmlns)).append("'");
		buf.append(" ").append("msg").append("='").append(StringUtils.escapeForXML(msg)).append("'");
		buf.append(" ").append("time-left").append("='").append(StringUtils.escapeForXML(time_left)).append("'");

		buf.append(">");

		// The body is escaped, so any markup in message comes out as text; for example, < becomes
		// &lt;.
		buf.append(StringUtils.escapeForXML(message));
		buf.append("</").append(ELEMENT_NAME).append(">");

		return buf.toString();
	}
}
