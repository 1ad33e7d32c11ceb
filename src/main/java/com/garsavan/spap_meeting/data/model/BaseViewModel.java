/*
 * Empty base type whose only role is marking subclasses Serializable.
 */
package com.garsavan.spap_meeting.data.model;

import java.io.Serializable;

public class BaseViewModel implements Serializable {
}
