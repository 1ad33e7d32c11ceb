/*
 * IQ payload with xmlns, uri, sip and conference values, written as a self-closing ref element
 * that carries only the attributes that have been set.
 */
package com.cisco.core.xmppextension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RefIQ extends IQ implements Serializable {

    public static final String ELEMENT_NAME = "ref";
    private String xmlns;
    private String uri;
    private String sip;
    private String conference;
    public static final String NAMESPACE = "xmlns";

    @Override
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
        // Each attribute is appended only when its field is non-null, so an unset field produces
        // no attribute at all. For example, uri u and conference c with the other two fields unset
        // give a ref element with just uri='u' and conference='c'. Values that are written are
        // XML-escaped.
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME);
        if (xmlns != null)
            buf.append(" ").append("xmlns").append("='").append(StringUtils.escapeForXML(xmlns)).append("'");
        if (uri != null)
            buf.append(" ").append("uri").append("='").append(StringUtils.escapeForXML(uri)).append("'");
        if (sip != null)
            buf.append(" ").append("sip").append("='").append(StringUtils.escapeForXML(sip)).append("'");
        if (conference != null)
            buf.append(" ").append("conference").append("='").append(StringUtils.escapeForXML(conference)).append("'");
        // The element is always self-closing because RefIQ carries no body text.
        buf.append("/>");
        return buf.toString();
    }
}
