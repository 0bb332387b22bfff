/*
 * Static helpers for local file work: deleting files and directory trees, extracting zip archives,
 * reading whole files as bytes or UTF-8 text, measuring sizes, renaming and moving with a
 * temporary backup of an existing target, and opening an APK for installation. The recursive
 * helpers build on each other: deletePath picks deleteFile or deleteDirectory, moveDirectory calls
 * moveFile per file and itself per subfolder, and getFileOrDirSize chooses getDirSize or
 * getFileLength. Most methods report failure as false, zero, null or an empty result instead of
 * throwing, and readStream is the only one declaring IOException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.autonavi.utils.io.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {
    
    /**
     * Deletes only a regular file; a missing path or a directory returns false and nothing is
     * touched.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
    
    /**
     * Extracts each archive entry under destDir and returns the absolute paths of the files
     * written, in archive order; directory entries only create folders and are not listed. Any
     * failure, including an entry resolving outside destDir, ends extraction and returns the paths
     * collected so far, so the list can be partial.
     */
    public static List<String> unzip(String zipPath, String destDir) {
        List<String> extractedPaths = new ArrayList<>();
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipPath);
            // One copy buffer is reused for every entry.
            byte[] buffer = new byte[256];
            zipInputStream = new ZipInputStream(fileInputStream);
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                File file = new File(destDir + File.separator + name);
                // reject entries that would escape the target directory
                String destCanonicalPath = new File(destDir).getCanonicalPath();
                String fileCanonicalPath = file.getCanonicalPath();
                // Accepts the entry only if its canonical path equals destDir or lies below it on
                // a separator boundary; e.g. destDir /data/out with entry ../x resolves to /data/x
                // and is rejected, and the appended separator also keeps a sibling such as
                // /data/outside from matching the /data/out prefix.
                if (!fileCanonicalPath.equals(destCanonicalPath)
                        && !fileCanonicalPath.startsWith(destCanonicalPath.endsWith(File.separator)
                        ? destCanonicalPath : destCanonicalPath + File.separator)) {
                    // Thrown only to reach the outer catch, which stops extraction and returns the
                    // partial list.
                    throw new Exception("unsecurity zipfile!");
                }
                File parentDir = new File(file.getParentFile().getPath());
                if (nextEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    zipInputStream.closeEntry();
                    continue;
                }
                // File entries can arrive before their folder's entry or without one, so the
                // parent folder is created on demand.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // The path is recorded before copying, so a file whose copy fails midway is
                    // still listed; read errors are swallowed and the loop moves on to closeEntry
                    // and the next entry.
                    extractedPaths.add(file.getAbsolutePath());
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (Exception ignored) {
                } finally {
                    // Closing in finally releases the output file even when the copy fails.
                    fileOutputStream.close();
                }
                zipInputStream.closeEntry();
            }
        } catch (Throwable ignored) {
            closeQuietly(fileInputStream);
            closeQuietly(zipInputStream);
            return extractedPaths;
        }
        closeQuietly(fileInputStream);
        closeQuietly(zipInputStream);
        return extractedPaths;
    }
    
    /**
     * Same rule as the String overload, and null returns false; moveFile relies on this to drop
     * its backup, which may be null.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
    
    /**
     * Returns the file's bytes, or null when the file is missing or an IOException occurs, which
     * is passed to ErrorReporter.
     */
    public static byte[] readFileToBytes(File file) {
        byte[] buffer = null;
        ReentrantReadWriteLock.ReadLock readLock = new ReentrantReadWriteLock().readLock();
        FileInputStream fileInputStream = null;
        readLock.lock();
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call in
                // readStream; the array keeps that length whatever count the read returns.
                buffer = new byte[fileInputStream.available()];
                readStream(fileInputStream, buffer);
            }
        } catch (IOException e) {
            buffer = null;
            ErrorReporter.report(e);
        } finally {
            readLock.unlock();
            IOUtil.closeQuietly(fileInputStream);
        }
        return buffer;
    }
    
    /**
     * Performs one read into the buffer and only writes the count to the debug log; a null stream
     * or buffer makes it do nothing.
     */
    public static void readStream(InputStream inputStream, byte[] buffer) throws IOException {
        if (inputStream != null && buffer != null) {
            ErrorReporter.debug("FilesUtils", "read: " + inputStream.read(buffer));
        }
    }
    
    /**
     * Returns the file decoded as UTF-8, or an empty string when the file is missing or reading
     * fails; like readFileToBytes, it sizes the buffer from available() and reads once.
     */
    public static String readFileToString(String path) {
        String result = "";
        ReentrantReadWriteLock.ReadLock readLock = new ReentrantReadWriteLock().readLock();
        File file = new File(path);
        readLock.lock();
        FileInputStream fileInputStream = null;
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);//读入数据
                result = new String(buffer, StandardCharsets.UTF_8);//转成utf-8字符
            }
        } catch (IOException ignored) {
        } finally {
            readLock.unlock();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
    
    /**
     * Starts a view intent for the APK with the package-archive MIME type; returns true once
     * startActivity is called, and false on null arguments or any exception, such as no activity
     * handling the intent or FileProvider rejecting the file.
     */
    public static boolean installApk(Activity activity, File file) {
        if (activity == null || file == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPlaygroundApplicationId(activity.getApplicationContext()) + ".fileprovider", file), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
    
    /**
     * Moves the tree one file at a time: each file goes through moveFile, each subfolder recurses,
     * then the source folder is deleted. A source that is missing, not a folder or cannot be
     * listed returns false; otherwise the result is true even if single moves fail.
     */
    public static boolean moveDirectory(File srcDir, File destDir) {
        if (srcDir == null || !srcDir.exists() || destDir == null || !srcDir.isDirectory()) {
            return false;
        }
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        String[] list = srcDir.list();
        if (list == null) {
            return false;
        }
        for (String name : list) {
            File srcFile = new File(srcDir, name);
            File destFile = new File(destDir, name);
            if (srcFile.isDirectory()) {
                moveDirectory(srcFile, destFile);
            } else {
                moveFile(srcFile, destFile);
            }
        }
        // Deleting a folder works only when it is empty, so anything left by a failed move keeps
        // the source in place.
        srcDir.delete();
        return true;
    }
    
    /**
     * Deletes the folder and everything below it depth first, stopping and returning false at the
     * first child that cannot be removed; the folder itself goes last and its delete result is
     * returned. A missing path or a regular file returns false.
     */
    public static boolean deleteDirectory(String dirPath) {
        String separator = File.separator;
        if (!dirPath.endsWith(separator)) {
            dirPath = dirPath + separator;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File[] listFiles = dir.listFiles();
        // listFiles gives null on an I/O error; the folder is then deleted directly, which works
        // only if it is empty.
        if (listFiles == null) {
            return dir.delete();
        }
        boolean success = true;
        for (File child : listFiles) {
            // Anything that is not a regular file, such as a subfolder, is removed recursively.
            if (!child.isFile()) {
                success = deleteDirectory(child.getAbsolutePath());
            } else {
                success = deleteFile(child.getAbsolutePath());
            }
            if (!success) {
                break;
            }
        }
        if (!success) {
            return false;
        }
        return dir.delete();
    }
    
    /**
     * Null or missing counts as zero bytes.
     */
    public static long getFileLength(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }
    
    /**
     * Sums file lengths under the folder recursively; a null, missing, empty or unlistable folder
     * counts as zero, and so does a regular file passed here, because listFiles returns null for
     * it.
     */
    public static long getDirSize(File file) {
        long size;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length <= 0) {
            return 0;
        }
        long total = 0;
        for (File child : listFiles) {
            if (child.isDirectory()) {
                size = getDirSize(child);
            } else {
                size = child.length();
            }
            total += size;
        }
        return total;
    }
    
    /**
     * Picks the rule by type: e.g. a 4096-byte file returns 4096 through getFileLength, and a
     * folder holding only that file and an empty subfolder also returns 4096 through getDirSize.
     */
    public static long getFileOrDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            return getDirSize(file);
        }
        return getFileLength(file);
    }
    
    /**
     * Renames oldName to newName inside dir, keeping an existing target as newName.tmp while the
     * rename runs. On success tmpFile is passed to FileOperations.delete, otherwise
     * FileOperations.rename(tmpFile, destFile) is called; tmpFile is null when no target existed.
     * Empty names return false.
     */
    public static boolean renameFile(File dir, String oldName, String newName) {
        boolean ready;
        if (TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName)) {
            return false;
        }
        File srcFile = new File(dir, oldName);
        File destFile = new File(dir, newName);
        File tmpFile = null;
        if (destFile.exists()) {
            tmpFile = new File(destFile.getAbsolutePath() + ".tmp");
            // A stale .tmp is deleted first so the existing target can be renamed onto it; if
            // either step fails, nothing changes and false is returned.
            if ((!tmpFile.exists() || tmpFile.delete()) && destFile.renameTo(tmpFile)) {
                ready = true;
            } else {
                ready = false;
            }
        } else {
            File parentFile = destFile.getParentFile();
            if (!parentFile.exists()) {
                ready = parentFile.mkdirs();
            } else {
                ready = true;
            }
        }
        if (!ready) {
            return false;
        }
        boolean renamed = srcFile.renameTo(destFile);
        if (renamed) {
            FileOperations.delete(tmpFile);
        } else {
            FileOperations.rename(tmpFile, destFile);
        }
        return renamed;
    }
    
    /**
     * Same backup scheme as renameFile for any two paths: an existing dest is moved to dest.tmp,
     * src is renamed onto dest, then the backup is deleted on success or renamed back to dest on
     * failure. No bytes are copied, so where renameTo cannot move the file, false is returned.
     */
    public static boolean moveFile(File src, File dest) {
        boolean ready;
        if (src == null || dest == null) {
            return false;
        }
        File tmpFile = null;
        if (dest.exists()) {
            tmpFile = new File(dest.getAbsolutePath() + ".tmp");
            if ((!tmpFile.exists() || tmpFile.delete()) && dest.renameTo(tmpFile)) {
                ready = true;
            } else {
                ready = false;
            }
        } else {
            File parentFile = dest.getParentFile();
            // A relative dest with no parent part has no folder to create, so the move is refused.
            if (parentFile == null) {
                ready = false;
            } else if (!parentFile.exists()) {
                ready = parentFile.mkdirs();
            } else {
                ready = true;
            }
        }
        if (!ready) {
            return false;
        }
        boolean renamed = src.renameTo(dest);
        if (renamed) {
            deleteFile(tmpFile);
        } else if (tmpFile != null) {
            tmpFile.renameTo(dest);
        }
        return renamed;
    }
    
    /**
     * Chooses file or folder deletion by type; a missing path returns false.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        return deleteDirectory(path);
    }
    
    /**
     * Reads the PLAYGROUND_APPLICATION_ID string from the app's manifest meta-data. Returns an
     * empty string when the package info is unavailable, and null when there is no meta-data
     * bundle or the key is absent; installApk concatenates the result, so those cases give an
     * authority of .fileprovider or null.fileprovider.
     */
    public static String getPlaygroundApplicationId(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return "";
            }
            if (applicationInfo.metaData == null) {
                return null;
            }
            return applicationInfo.metaData.getString("PLAYGROUND_APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }
    
    /**
     * Any error from close is swallowed; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
