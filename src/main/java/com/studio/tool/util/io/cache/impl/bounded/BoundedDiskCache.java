/*
 * Disk cache that stores one file per key, named by the NameGenerator, in one directory. Streams
 * are written to a temporary file and renamed into place, and bitmaps are written as PNG. Each
 * successful or failed write is followed by trim, which deletes the oldest files until the total
 * size and file count are within limits. Reads refresh a file's modified time, so the oldest files
 * are the least recently used.
 */
package com.studio.tool.util.io.cache.impl.bounded;

import android.graphics.Bitmap;

import com.studio.tool.util.io.IoUtils;
import com.studio.tool.util.io.cache.DiskCache;
import com.studio.tool.util.io.cache.naming.NameGenerator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of one file per key, in cacheDir or, when that is not writable, in reserveDir. After
 * each write the least recently used files are deleted until size and count are within bounds.
 */
public class BoundedDiskCache implements DiskCache {

    private final File dir;
    private final NameGenerator nameGenerator;
    private final long maxSize;
    private final int maxFileCount;

    public BoundedDiskCache(File cacheDir, File reserveDir, NameGenerator nameGenerator, long maxSize, int maxFileCount) {
        // The cache directory is usable only if it exists or can be created and is writable.
        boolean usable = cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs()) && cacheDir.canWrite();
        // reserveDir is used only when cacheDir is unusable and a reserve is given. Otherwise
        // cacheDir is kept even if it is unusable.
        this.dir = usable || reserveDir == null ? cacheDir : reserveDir;
        this.nameGenerator = nameGenerator;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    @Override
    public File getDirectory() {
        return dir;
    }

    @Override
    public File get(String url) {
        // Always returns a File, existing or not, so callers must check exists().
        File file = new File(dir, nameGenerator.generate(url));
        if (file.exists()) {
            // Touching the modified time on a hit makes trim treat the file as recently used.
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    @Override
    public boolean putStream(String url, InputStream imageStream, IoUtils.ProgressListener listener) throws IOException {
        File file = new File(dir, nameGenerator.generate(url));
        // Writing to a ".tmp" sibling first means a failed or partial copy never replaces a good
        // cached file.
        File tmp = new File(dir, file.getName() + ".tmp");
        boolean saved = false;
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
        try {
            // The copy result is false when the listener or stream stops it, and the tmp file is
            // then discarded below.
            saved = IoUtils.copy(imageStream, os, listener);
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(imageStream);
            // Runs in the finally block, after both streams are closed. A successful copy still
            // needs the old file removed and the rename to succeed before it counts as saved.
            saved = saved && (!file.exists() || file.delete()) && tmp.renameTo(file);
            if (!saved) {
                // Any failure, including an exception from copy, leaves no tmp file behind.
                tmp.delete();
            }
        }
        // Runs after each write, so the bounds are checked once per stored key.
        trim();
        return saved;
    }

    @Override
    public boolean putBitmap(String url, Bitmap bitmap) throws IOException {
        File file = new File(dir, nameGenerator.generate(url));
        // Writes straight to the target file without a tmp step.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        boolean saved;
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            IoUtils.closeQuietly(os);
        }
        trim();
        return saved;
    }

    @Override
    public boolean remove(String url) {
        return new File(dir, nameGenerator.generate(url)).delete();
    }

    @Override
    public void close() {
    }

    @Override
    public void clear() {
        // listFiles returns null if the directory is missing or unreadable, so there is nothing to
        // delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Sums the sizes and sorts the files by last modified time, oldest first. It then deletes from
     * the front while either the size or the count is over its limit.
     */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Sorting by lastModified relies on get() touching files, which turns file age into
        // recency of use.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        // For example, with maxSize 10 MB, 12 MB in 40 files and maxFileCount 100, the loop
        // deletes the oldest files until the total is 10 MB or less.
        for (int i = 0; i < files.length && (size > maxSize || count > maxFileCount); i++) {
            long length = files[i].length();
            // A file that cannot be deleted is skipped without being counted, so the loop moves on
            // to the next oldest.
            if (files[i].delete()) {
                size -= length;
                count--;
            }
        }
    }
}
