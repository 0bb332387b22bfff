/*
 * Stores string values on disk in a DiskLruCache entry that holds a single value, and reads them
 * back as text. Both get and put are synchronized on the instance and also take the public
 * read-write lock, so outside code holding that lock can hold them off. put rewrites an existing
 * entry through its snapshot's editor or creates one through edit, then closes the stream, aborts
 * any uncommitted editor and closes the snapshot in finally.
 */
package com.amap.sctx.driver.overlay.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.jakewharton.disklrucache.DiskLruCache;

public class ImageDiskCache implements Closeable {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final DiskLruCache cache;

    public ImageDiskCache(File file, long size) throws IOException {
        // App version 1 and one value per entry, so index 0 is the only value slot; size caps the
        // cache's total bytes.
        this.cache = DiskLruCache.open(file, 1, 1, size);
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    public synchronized String get(String key) throws IOException {
        lock.readLock().lock();
        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }

            InputStream source = snapshot.getInputStream(0);
            // readLine drops line terminators, so a stored "a\nb" comes back as "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(source));
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            closeQuietly(source);
            closeQuietly(reader);
            return sb.toString();
        } finally {
            lock.readLock().unlock();
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        lock.writeLock().lock();
        DiskLruCache.Snapshot snapshot = null;
        OutputStream outputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            // The snapshot is only used to choose an editor and is closed in finally.
            snapshot = cache.get(key);
            // If the key is absent and edit returns null, nothing is written and put
            // returns without error.
            if (snapshot == null) {
                editor = cache.edit(key);
                if (editor != null) {
                    outputStream = editor.newOutputStream(0);
                    // getBytes uses the platform default charset, the same one the
                    // InputStreamReader in get decodes with.
                    outputStream.write(value.getBytes());
                    editor.commit();
                }
            } else {
                editor = snapshot.edit();
                outputStream = editor.newOutputStream(0);
                outputStream.write(value.getBytes());
                editor.commit();
            }
        } finally {
            closeQuietly(outputStream);
            if (editor != null) {
                // After a successful commit this does nothing; if the write threw, it discards the
                // half-written edit.
                editor.abortUnlessCommitted();
            }
            closeQuietly(snapshot);
            lock.writeLock().unlock();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
