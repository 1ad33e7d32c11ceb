/*
 * Turns an annotate element into an AnnotateExtension by copying its action and url attributes.
 * The parser must be positioned on the element's start tag.
 */
package com.cisco.core.xmppextension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class AnnotateExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser pp) throws Exception {
        AnnotateExtension annotate = parseAnnotate(pp);
        return annotate;
    }

    public AnnotateExtension parseAnnotate(XmlPullParser pp) throws Exception {
        AnnotateExtension annotate = new AnnotateExtension();
        // For any other element name, an extension with both fields null is returned. The parser
        // is not advanced in either case.
        if (pp.getName().equals("annotate")) {
            annotate.setAction(findAttribute(pp, "action"));
            annotate.setUrl(findAttribute(pp, "url"));
        }
        return annotate;
    }

    /**
     * Returns the value of the first attribute whose name matches exactly, compared
     * case-sensitively, or null when none does.
     */
    private static String findAttribute(XmlPullParser pp, String name) {
        for (int i = 0; i < pp.getAttributeCount(); i++) {
            String attName = pp.getAttributeName(i);
            if (name.equals(attName) || name.equals(attName)) {
                return pp.getAttributeValue(i);
            }
        }
        return null;
    }

}
