package com.qualelia.core.entity;

/**
 * A domain's configuration on the meeting server (parsed from the reply's "obj").
 */
public class DomainInfo {
}
