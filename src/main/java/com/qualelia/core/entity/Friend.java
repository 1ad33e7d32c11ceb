package com.qualelia.core.entity;

/**
 * A friend in the server's friend list (parsed from the list's JSON).
 */
public class Friend {
}
