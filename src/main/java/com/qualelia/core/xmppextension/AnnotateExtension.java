/*
 * Carries an annotate action and URL as an XMPP packet extension and writes them out as one
 * self-closing annotate element in its namespace.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class AnnotateExtension extends AbstractPacketExtension {
	/**
	 * These fields are public and also have accessors. toXML reads the fields directly.
	 */
	public String action;
	public String url;

	public AnnotateExtension() {
		super("http://igniterealtime.org/protocol/annotate", "annotate");
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toXML() {
		StringBuilder builder = new StringBuilder();
		builder.append("<annotate xmlns='http://igniterealtime.org/protocol/annotate'");
		builder.append(" action='");
		// Both values are escaped for XML, so a quote or an ampersand cannot break the
		// single-quoted attribute.
		builder.append(StringUtils.escapeForXML(action)).append("'");
		builder.append(" url='").append(StringUtils.escapeForXML(url)).append("'");
		builder.append("/>");
		return builder.toString();
	}
}
