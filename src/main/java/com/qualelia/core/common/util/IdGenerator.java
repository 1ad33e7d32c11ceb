package com.qualelia.core.common.util;

import java.util.UUID;

/**
 * Unique ids: for stanzas (nextId) and for media streams and tracks (generate).
 */
public class IdGenerator {

    public static String nextId() {
        return generate();
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
