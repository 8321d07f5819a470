/*
 * Callback contract for walking cached files: onStart first, then processFile once per file, then
 * onFinish.
 */
package com.c.sdk;

import java.io.File;

/**
 * Handed to EnvelopeCache.processCachedFiles; processFile returns true when the file is done and
 * may be deleted.
 */
public interface CacheFileProcessor {
    void onStart(File dir);

    boolean processFile(File file);

    void onFinish(File dir);
}
