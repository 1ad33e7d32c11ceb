package com.qualelia.core.entity;

/**
 * A recording of a meeting in the server's record list (parsed from the list's JSON).
 */
public class ConferenceRecord {
}
