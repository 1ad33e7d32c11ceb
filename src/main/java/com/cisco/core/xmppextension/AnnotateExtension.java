/*
 * Carries an action and a URL and serialises them as a self-closing annotate element in its fixed
 * namespace, for use as a packet extension. AnnotateExtensionProvider fills the same two fields
 * when parsing incoming XML.
 */
package com.cisco.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class AnnotateExtension extends AbstractPacketExtension {

    public String action;
    public String url;

    public AnnotateExtension(){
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

    /** <annotate xmlns='http://igniterealtime.org/protocol/annotate' action='action' url='url'/> **/
    @Override
    public String toXML() {
        // Both values go through escapeForXML, so quotes or ampersands in them can't break out of
        // the single-quoted attributes; for example, a URL containing a&b is written as a&amp;b.
        return  "<annotate"
                +" xmlns='"
                +"http://igniterealtime.org/protocol/annotate"
                +"'"
                +" action"
                +"='"+ StringUtils.escapeForXML(action)
                +"'"
                +" url"
                +"='"+ StringUtils.escapeForXML(url) +
                "'/>"
                ;
    }
}
