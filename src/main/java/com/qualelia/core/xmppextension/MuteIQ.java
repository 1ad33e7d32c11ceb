/*
 * Holds a mute IQ payload of a namespace and a text body, and writes them as a mute element with
 * the namespace as an xmlns attribute.
 */
package com.qualelia.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class MuteIQ extends IQ implements Serializable {
	public static final String ELEMENT_NAME = "mute";
	public static final String NAMESPACE = "xmlns";

	private String xmlns;// 命名空间
	private String message;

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

		// The xmlns attribute is written every time. The message is escaped and placed as text
		// between the start and end tags.
		buf.append(" ").append(NAMESPACE).append("='").append(StringUtils.escapeForXML(xmlns)).append("'");

		buf.append(">");

		buf.append(StringUtils.escapeForXML(message));
		buf.append("</").append(ELEMENT_NAME).append(">");

		return buf.toString();
	}

}
