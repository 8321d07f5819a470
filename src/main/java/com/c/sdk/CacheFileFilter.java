/*
 * Accepts a file by its name alone: it must start with um_cache_ and end with .env.
 */
package com.c.sdk;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the envelope files that EnvelopeCache.save writes (um_cache_&lt;millis&gt;.env).
 */
class CacheFileFilter implements FilenameFilter {
    CacheFileFilter(EnvelopeCache cache) {
    }

    @Override
    public boolean accept(File dir, String name) {
        // Both checks must hold, so um_cache_1.tmp and other.env are both rejected.
        return name.startsWith("um_cache_") && name.endsWith(".env");
    }
}
