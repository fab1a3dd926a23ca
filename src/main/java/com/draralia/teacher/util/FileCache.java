package com.draralia.teacher.util;

import android.content.Context;

import com.draralia.teacher.AppPaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Disk-backed cache that stores arbitrary objects (serialized) or raw bytes
 * under a directory.  Supports optional per-entry time-to-live encoded in the
 * file content.
 *
 * <pre>
 * FileCache cache = FileCache.getDefault(context);
 *
 * // Store with no expiry
 * cache.putObject("user", someUser);
 *
 * // Store for 3600 seconds
 * cache.putObjectWithTimeout("token", token, 3600);
 *
 * // Retrieve (returns null if missing or expired)
 * User user = (User) cache.getObject("user");
 * </pre>
 */
public class FileCache {

    /** Named instances keyed by absolute path + PID. */
    private static Map<String, FileCache> instances = new HashMap<>();

    /**
     * All file naming, timestamps and size and count bookkeeping for this cache go through this
     * one limiter, which is created once per instance.
     */
    private CacheLimiter limiter;

    // -------------------------------------------------------------------------
    // Factory methods
    // -------------------------------------------------------------------------

    private FileCache(File directory, long maxSize, int maxFileCount) {
        // An existing directory is reused as it is. Files already in it are counted by the
        // limiter's background scan, not here.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
        limiter = new CacheLimiter(directory, maxSize, maxFileCount);
    }

    /**
     * Gets the default FileCache backed by the application cache directory.
     *
     * @param context unused
     * @return FileCache instance
     */
    public static FileCache getDefault(Context context) {
        // Every caller of getDefault shares the ACache sub-directory and therefore the same
        // instance.
        return getNamed(context, "ACache");
    }

    /**
     * Gets or creates a named FileCache under the application cache directory.
     *
     * @param context unused
     * @param name    sub-directory name within the app cache directory
     * @return FileCache instance
     */
    public static FileCache getNamed(Context context, String name) {
        // 2097152000 bytes is 2000 × 1024 × 1024. With a count limit of Integer.MAX_VALUE, in
        // practice only the byte limit triggers eviction.
        return getInstance(new File(AppPaths.cacheDir, name), 2097152000L, Integer.MAX_VALUE);
    }

    /**
     * Gets or creates a FileCache for the given directory (singleton per process).
     *
     * @param directory on-disk location for this cache
     * @param maxSize   maximum total bytes to store (best-effort)
     * @param maxCount  maximum number of files (best-effort)
     * @return FileCache instance
     */
    public static FileCache getInstance(File directory, long maxSize, int maxCount) {
        // The key is the absolute path plus the process id, so each process gets its own instance
        // for a directory. When an instance already exists, the limits passed on this call are
        // ignored.
        FileCache cache = instances.get(directory.getAbsoluteFile() + pidSuffix());
        if (cache == null) {
            cache = new FileCache(directory, maxSize, maxCount);
            instances.put(directory.getAbsolutePath() + pidSuffix(), cache);
        }
        return cache;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    // -------------------------------------------------------------------------
    // Byte-level API
    // -------------------------------------------------------------------------

    /**
     * Retrieves raw bytes for a key, returning null if the key is absent or
     * the entry has expired (expired entries are deleted).  Also updates the
     * file's last-modified time (LRU touch) and strips the expiry header if
     * present.
     *
     * @param key cache key
     * @return bytes, or {@code null}
     */
    public byte[] getBytes(String key) {
        RandomAccessFile RAFile = null;
        boolean removeFile = false;
        try {
            // The touch runs before the existence check, so the entry is marked most recently used
            // before it is read.
            File file = limiter.touch(key);
            if (!file.exists()) {
                return null;
            }

            RAFile = new RandomAccessFile(file, "r");
            // The whole file is read into a single array sized from its length.
            byte[] byteArray = new byte[(int) RAFile.length()];
            RAFile.read(byteArray);

            // An expired entry yields null. Its file is deleted in finally, after the handle has
            // been closed.
            if (ExpiryCodec.isExpired(byteArray)) {
                removeFile = true;
                return null;
            }
            // Entries written without a timeout have no header and come back exactly as stored.
            return ExpiryCodec.unwrap(byteArray);

        } catch (Exception e) {
            e.printStackTrace();
            // Any read or decode failure is reported the same way as a missing key.
            return null;
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is closed above before remove(key) deletes it.
            if (removeFile) {
                remove(key);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Serializable object API
    // -------------------------------------------------------------------------

    /**
     * Deserializes and returns the object stored under {@code key}, or
     * {@code null} if the key is absent or expired.
     *
     * @param key cache key
     * @return the cached object, or {@code null}
     */
    public Object getObject(String key) {
        // A null here covers missing, expired and unreadable entries alike.
        byte[] data = getBytes(key);
        if (data != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bis);
                // The caller must cast the result. Bytes that no longer deserialize yield null.
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ois != null) ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serializes {@code value} and stores it under {@code key} with no expiry.
     *
     * @param key   cache key
     * @param value the object to store
     */
    public void putObject(String key, Serializable value) {
        // -1 is the only value meaning no expiry.
        putObjectWithTimeout(key, value, -1);
    }

    /**
     * Serializes {@code value} and stores it under {@code key} with a
     * time-to-live; {@code -1} stores it without expiry.
     *
     * @param key     cache key
     * @param value   the object to store
     * @param seconds how long to keep the entry
     */
    public void putObjectWithTimeout(String key, Serializable value, int seconds) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.reset();
            byte[] data = baos.toByteArray();
            // Any other value writes a header, including 0. With seconds 0, the entry counts as
            // expired once a millisecond has passed since it was saved.
            if (seconds != -1) {
                putBytesWithTimeout(key, data, seconds);
            } else {
                putBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException ignored) {
            }
        }
    }

    // -------------------------------------------------------------------------
    // Byte writes
    // -------------------------------------------------------------------------

    /**
     * Writes raw bytes for a key, then tracks the file in the limiter for
     * eviction bookkeeping.
     *
     * @param key   cache key
     * @param bytes data to write
     */
    public void putBytes(String key, byte[] bytes) {
        FileOutputStream out = null;
        // File names come from key.hashCode(), so two keys with equal hash codes share one file
        // and the later write replaces the earlier one.
        File file = limiter.fileForKey(key);
        try {
            // Opening the stream truncates any file already stored for this key.
            limiter.untrack(file);
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so it also runs when the write failed. It counts the file and
            // may evict older entries to make room for its size.
            limiter.trackFile(file);
        }
    }

    /**
     * Writes raw bytes with a time-to-live by prepending an expiry header.
     *
     * @param key     cache key
     * @param bytes   data to write
     * @param timeout time-to-live in seconds
     */
    public void putBytesWithTimeout(String key, byte[] bytes, int timeout) {
        // The stored length grows by the header. For example, a 100-byte payload saved at 1000 ms
        // with a 3600 s timeout becomes 19 + 100 = 119 bytes.
        bytes = ExpiryCodec.wrapWithExpiry(timeout, bytes);
        putBytes(key, bytes);
    }

    /**
     * Removes the cache entry for {@code key}.
     *
     * @param key cache key
     * @return {@code true} if the file was deleted
     */
    public boolean remove(String key) {
        return limiter.deleteKey(key);
    }

    // =========================================================================
    // Cache limiter - tracks file metadata for eviction
    // =========================================================================

    /**
     * Tracks file sizes and modification times to enforce maximum size and
     * count limits, evicting the oldest entries when over the threshold.
     */
    public class CacheLimiter {

        /**
         * Maps each file to its last recorded use time, and eviction picks the smallest value.
         * Iterating this map requires holding its own lock.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private CacheLimiter(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The totals start at zero and are filled in asynchronously. Writes made right after
            // construction may see counts that leave out existing files.
            scanExistingFiles();
        }

        /** Reads existing files in background to populate totals. */
        private void scanExistingFiles() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        for (File file : files) {
                            size += fileSize(file);
                            count++;
                            // Existing files are ranked by their on-disk modification time.
                            fileTimes.put(file, file.lastModified());
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        private long fileSize(File file) {
            return file.length();
        }

        /**
         * Updates a file's last-modified timestamp (marks as recently used) and
         * returns the File.
         */
        private File touch(String key) {
            File file = fileForKey(key);
            // The same timestamp goes to the disk and to the map, so both agree on recency.
            Long modTime = System.currentTimeMillis();
            if (file.exists()) {
                file.setLastModified(modTime);
                fileTimes.put(file, modTime);
            }
            return file;
        }

        /** Returns the File object for {@code key} without touching it. */
        private File fileForKey(String key) {
            // The hash is used as a decimal name, so a negative hash gives a name such as "-123".
            return new File(directory, key.hashCode() + "");
        }

        /**
         * Records a newly written file and evicts oldest entries if limits are
         * exceeded.
         */
        private void trackFile(File file) {
            // Evict while count would be exceeded
            while (true) {
                // The count limit is checked before the byte limit, so a slot for the new file is
                // freed first.
                int count = fileCount.get();
                if ((count + 1) > maxCount) {
                    long freed = evictOldest();
                    totalSize.addAndGet(-freed);
                    fileCount.addAndGet(-1);
                } else {
                    break;
                }
            }
            fileCount.addAndGet(1);

            // The size is read after the write, so it includes any expiry header.
            long size = fileSize(file);
            // Evict while byte-budget would be exceeded
            while (true) {
                long total = totalSize.get();
                // For example, with a total of 1900 MiB, a new file of 150 MiB and a limit of 2000
                // MiB, the oldest files are evicted until total + size is at most 2000 MiB.
                if ((total + size) > maxSize) {
                    long freed = evictOldest();
                    if (freed == 0) {
                        break;
                    }
                    totalSize.addAndGet(-freed);
                } else {
                    break;
                }
            }
            totalSize.addAndGet(size);

            // The modification time is reset to the write time, making the new file the newest
            // entry.
            Long modTime = System.currentTimeMillis();
            file.setLastModified(modTime);
            fileTimes.put(file, modTime);
        }

        /** Deletes the file for {@code key}. */
        private boolean deleteKey(String key) {
            // delete() returns false when no file exists for the key.
            File file = touch(key);
            untrack(file);
            return file.delete();
        }

        /** Drops a tracked file from the map and totals, if it is tracked. */
        private void untrack(File file) {
            if (fileTimes.remove(file) != null) {
                totalSize.addAndGet(-fileSize(file));
                fileCount.addAndGet(-1);
            }
        }

        /**
         * Evicts the oldest file (by last-modified time) and returns its size
         * in bytes, or 0 if no files are tracked.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }
            // A Collections.synchronizedMap view must be iterated while holding the map's lock,
            // which is why the loop below synchronizes on it.
            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            File oldest = null;
            Long oldestTime = null;
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long t = entry.getValue();
                        // With equal times, the entry seen first is kept as the oldest.
                        if (t < oldestTime) {
                            oldest = entry.getKey();
                            oldestTime = t;
                        }
                    }
                }
            }
            // The size is read before deleting, because a deleted file reports a length of 0.
            long fileSize = fileSize(oldest);
            // The map entry is dropped only when the delete succeeds.
            if (oldest.delete()) {
                fileTimes.remove(oldest);
            }
            return fileSize;
        }
    }

    // =========================================================================
    // Expiry header codec
    // =========================================================================

    /**
     * Encodes and decodes the "expiry header" prepended to stored byte arrays.
     *
     * <p>The header format is {@code [13-digit epoch-ms]-[seconds] [data...]}.</p>
     */
    private static class ExpiryCodec {

        /**
         * Strips the expiry header from {@code data}, returning the raw payload.
         * If no header is present the original array is returned unchanged.
         */
        private static byte[] unwrap(byte[] data) {
            // The payload starts after the first space. The header "0000000001000-3600 " is 19
            // bytes, so the payload begins at index 19.
            return hasHeader(data) ? subBytes(data, indexOfChar(data, ' ') + 1, data.length) : data;
        }

        /**
         * count is an exclusive end index, not a length. subBytes(d, 14, 18) copies 4 bytes.
         * Math.min clamps the copy to the end of src.
         */
        private static byte[] subBytes(byte[] src, int begin, int count) {
            if (count - begin < 0) {
                throw new IllegalArgumentException(begin + " > " + count);
            }
            byte[] bs = new byte[count - begin];
            System.arraycopy(src, begin, bs, 0, Math.min(src.length - begin, count - begin));
            return bs;
        }

        private static String buildHeader(int timeout) {
            String s;
            // The time is left-padded to 13 digits, so 1000 becomes "0000000001000". This keeps
            // the '-' at index 13.
            for (s = System.currentTimeMillis() + ""; s.length() < 13; s = "0" + s) {
            }
            // The header ends with a single space, which unwrap and parseHeader use as the
            // separator.
            s = s + "-" + timeout + " ";
            return s;
        }

        private static String[] parseHeader(byte[] data) {
            if (hasHeader(data)) {
                // The result holds the saved time in ms (bytes 0 to 12) and the timeout in seconds
                // (from byte 14 up to the first space).
                return new String[]{
                        new String(subBytes(data, 0, 13)),
                        new String(subBytes(data, 14, indexOfChar(data, ' ')))
                };
            }
            return null;
        }

        private static boolean hasHeader(byte[] data) {
            // The shortest header is 16 bytes: 13 digits, '-', one digit and a space. The space
            // must come after index 14 so that the seconds part is never empty.
            return data != null && data.length > 15 && data[13] == '-' && indexOfChar(data, ' ') > 14;
        }

        private static int indexOfChar(byte[] bytes, char ch) {
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == ch) {
                    return i;
                }
            }
            return -1;
        }

        private static boolean isExpired(byte[] data) {
            String[] header = parseHeader(data);
            if (header != null && header.length == 2) {
                String saveTimeStr = header[0];
                // Remove leading zeros
                while (saveTimeStr.startsWith("0")) {
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long savedAt = Long.valueOf(saveTimeStr);
                long expirySeconds = Long.valueOf(header[1]);
                long now = System.currentTimeMillis();
                // The timeout is given in seconds. An entry saved at 1000 ms with 3600 s expires
                // once now > 3601000.
                if (now > savedAt + expirySeconds * 1000L) {
                    return true;
                }
            }
            // Data without a header never expires.
            return false;
        }

        private static byte[] wrapWithExpiry(int timeout, byte[] data) {
            // The header is only ASCII digits, '-' and a space.
            byte[] header = buildHeader(timeout).getBytes();
            byte[] bs = new byte[header.length + data.length];
            System.arraycopy(header, 0, bs, 0, header.length);
            System.arraycopy(data, 0, bs, header.length, data.length);
            return bs;
        }
    }
}
