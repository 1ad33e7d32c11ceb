/*
 * Models a ref IQ payload with namespace, uri, sip and conference values, and writes them as
 * attributes of a self-closing ref element.
 */
package com.qualelia.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RefIQ extends IQ implements Serializable {
	public static final String ELEMENT_NAME = "ref";
	public static final String NAMESPACE = "xmlns";

	private String xmlns;// 命名空间
	private String uri;
	private String sip;
	private String conference;

	public String getXmlns() {
		return xmlns;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getSip() {
		return sip;
	}

	public void setSip(String sip) {
		this.sip = sip;
	}

	public String getConference() {
		return conference;
	}

	public void setConference(String conference) {
		this.conference = conference;
	}


	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();

		buf.append("<").append(ELEMENT_NAME);

		// Each attribute is written only when its field is non-null, so an IQ with every field
		// unset becomes <ref/>. For example, uri set to a and sip set to b gives <ref uri='a'
		// sip='b'/>.
		if (xmlns != null)
			buf.append(" ").append(NAMESPACE).append("='").append(StringUtils.escapeForXML(xmlns)).append("'");
		if (uri != null)
			buf.append(" ").append("uri").append("='").append(StringUtils.escapeForXML(uri)).append("'");
		if (sip != null)
			buf.append(" ").append("sip").append("='").append(StringUtils.escapeForXML(sip)).append("'");
		if (conference != null)
			buf.append(" ").append("conference").append("='").append(StringUtils.escapeForXML(conference)).append("'");

		// No body is written; all the data is carried in the attributes.
		buf.append("/>");
		return buf.toString();
	}

}
