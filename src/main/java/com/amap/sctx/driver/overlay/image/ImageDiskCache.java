package com.amap.sctx.driver.overlay.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.hg2;

/**
 * The same instance serves both get and put. Callers may also take the public lock, as get holds
 * its read side and put its write side around each cache access.
 */
public class ImageDiskCache implements Closeable {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final hg2 cache;

    public ImageDiskCache(File file, long size) throws IOException {
        this.cache = hg2.o0oo0o(file, 1, 1, size);
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    public synchronized String get(String key) throws IOException {
        lock.readLock().lock();
        try {
            hg2.o0ooo0ooo snapshot = cache.o00o00o0(key);
            if (snapshot == null) {
                return null;
            }

            InputStream source = snapshot.o00oo(0);
            // This reader uses the platform default charset, the same one put's getBytes() encodes
            // with.
            BufferedReader reader = new BufferedReader(new InputStreamReader(source));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine drops line terminators and nothing is appended between lines, so a stored
            // "a\nb" comes back as "ab".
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
        hg2.o0ooo0ooo snapshot = cache.o00o00o0(key);
        OutputStream outputStream = null;
        hg2.o00o00oo editor = null;
        try {
            // If the key is absent and o00o00ooo0o0ooo returns null, nothing is written and put
            // returns without error.
            if (snapshot == null) {
                editor = cache.o00o00ooo0o0ooo(key);
                if (editor != null) {
                    outputStream = editor.o0o0o(0);
                    outputStream.write(value.getBytes());
                    editor.o0oo0o0o0oo00o0();
                }
            } else {
                editor = snapshot.o00o0o00ooo();
                outputStream = editor.o0o0o(0);
                outputStream.write(value.getBytes());
                editor.o0oo0o0o0oo00o0();
            }
        } finally {
            closeQuietly(outputStream);
            if (editor != null) {
                editor.o00o00oo();
            }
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
