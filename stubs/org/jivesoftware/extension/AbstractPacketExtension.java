/* Stand-in for the packet-extension base of the customised Smack build (not served): only the members this app calls. */
package org.jivesoftware.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A packet extension of a given namespace and element name; subclasses write their own XML.
 */
public abstract class AbstractPacketExtension implements PacketExtension {

    private final String namespace;
    private final String elementName;

    protected AbstractPacketExtension(String namespace, String elementName) {
        this.namespace = namespace;
        this.elementName = elementName;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public abstract String toXML();
}
