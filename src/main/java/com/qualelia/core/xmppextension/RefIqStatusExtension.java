package com.qualelia.core.xmppextension;

import org.jivesoftware.extension.AbstractPacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Carries a status string, written as a "refIqStatus" element nested inside another of the same
 * name.
 */
public class RefIqStatusExtension extends AbstractPacketExtension
{
    private String status;

    /**
     * Protected, so only same-package code such as its provider creates it.
     */
    protected RefIqStatusExtension()
    {
        super("", "refIqStatus");
    }

    /**
     * Returns the status of this extension.
     *
     * @return the status of this extension
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Sets the status of this extension.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Returns the XML representation of this extension.
     *
     * @return the XML representation of this extension
     */
    public String toXML()
    {
        // The status is XML-escaped before it is embedded.
        return "<refIqStatus xmlns=''><refIqStatus>"
                + StringUtils.escapeForXML(status)
                + "</refIqStatus></refIqStatus>";
    }
}
