/*
 * Holds an action and a URL for an appshare packet extension. It writes them as attributes of an
 * appshare element in its fixed namespace, with an explicit closing tag and nothing in between.
 */
package com.cisco.core.xmppextension;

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

    /** <appshare xmlns='http://igniterealtime.org/protocol/appshare' action='xxx' url='xxx'></appshare> **/
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // Values are read through the getters and escaped for XML before being placed in single
        // quotes. For example, action start and url x produce an appshare element carrying
        // action='start' url='x', immediately followed by </appshare>.
        buf.append("<").append("appshare")
                .append(" xmlns='").append("http://igniterealtime.org/protocol/appshare").append("'")
                .append(" action").append("='").append(StringUtils.escapeForXML(getAction())).append("'")
                .append(" url").append("='").append(StringUtils.escapeForXML(getUrl())).append("'")
                .append(">")
                .append("</").append("appshare").append(">");

        return buf.toString();
    }
}
