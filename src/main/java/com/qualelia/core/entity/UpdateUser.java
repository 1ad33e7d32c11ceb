package com.qualelia.core.entity;

/**
 * Request body of a profile update; the caller fills the fields it changes.
 */
public class UpdateUser {
}
