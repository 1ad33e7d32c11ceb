/*
 * Has the same shape as the annotate extension but for appshare. It stores an action and a URL and
 * writes them as attributes of an appshare element in its own namespace.
 */
package com.qualelia.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class AppShareExtension extends AbstractPacketExtension {

	public String action;
	public String url;

	public AppShareExtension() {
		super("http://igniterealtime.org/protocol/appshare", "appshare");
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
		// The closing quote of the namespace is appended on its own. The element is closed with an
		// explicit end tag instead of self-closing.
		builder.append("<appshare xmlns='http://igniterealtime.org/protocol/appshare");
		builder.append("'");
		// The values go through the getters rather than the fields, so a subclass that overrides
		// them changes the output.
		builder.append(" action='").append(StringUtils.escapeForXML(getAction())).append("'");
		builder.append(" url='").append(StringUtils.escapeForXML(getUrl())).append("'");
		builder.append("></appshare>");
		return builder.toString();
	}

}
