/*
 * Stores byte blobs as timestamp-named files in a directory under the app's files dir and hands
 * them back later. save writes one file and trims the files the filter accepts down to the newest
 * maxFiles. processCachedFiles passes each accepted file to a CacheFileProcessor, between onStart
 * and onFinish calls, and deletes the file when the processor returns true or throws.
 */
package com.c.sdk;

import common.util.FileUtils;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Locale;

public class EnvelopeCache {
    private File cacheDir;
    private FilenameFilter fileFilter;
    private final int maxFiles;

    public EnvelopeCache(Context context, String ums_dir) {
        super();
        this.maxFiles = 10;
        this.fileFilter = new CacheFileFilter(this);
        this.cacheDir = new File(context.getFilesDir(), ums_dir);
        if (!this.cacheDir.exists() || !this.cacheDir.isDirectory()) {
            // The result of mkdir is ignored. If it fails, later listFiles calls return null, and
            // both listing methods treat that as empty.
            this.cacheDir.mkdir();
        }
    }

    public EnvelopeCache(final Context context) {
        this(context, ".um");
    }

    public void processCachedFiles(final CacheFileProcessor processor) {
        final File[] listFiles = this.cacheDir.listFiles(this.fileFilter);
        // With no accepted files, the processor gets no calls at all, not even onStart.
        if (listFiles != null && listFiles.length > 0) {
            processor.onStart(this.cacheDir);
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                try {
                    // A false return keeps the file for a later pass.
                    if (!processor.processFile(listFiles[i])) {
                        continue;
                    }
                    listFiles[i].delete();
                } catch (final Throwable t) {
                    listFiles[i].delete();
                }
            }
            processor.onFinish(this.cacheDir);
        }
    }

    public void save(final byte[] array) {
        if (array != null && array.length != 0) {
            final File file = new File(this.cacheDir, String.format(Locale.US, "um_cache_%d.env", System.currentTimeMillis()));
            try {
                FileUtils.writeBytes(file, array);
            } catch (Exception ex) {
            }
            // keep only the newest cache files
            final File[] listFiles = this.cacheDir.listFiles(this.fileFilter);
            // Sorting by pathname puts older timestamps first. The loop removes length - 10 files,
            // so 10 files remove none and 12 remove the two lowest.
            if (listFiles != null && listFiles.length >= this.maxFiles) {
                Arrays.sort(listFiles);
                for (int i = 0; i < listFiles.length - this.maxFiles; ++i) {
                    listFiles[i].delete();
                }
            }
        }
    }

    public boolean hasCachedFiles() {
        // This lists without the filter, so any file in the directory counts.
        final File[] listFiles = this.cacheDir.listFiles();
        return listFiles != null && listFiles.length > 0;
    }
}
