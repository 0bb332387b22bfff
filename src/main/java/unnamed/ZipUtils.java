package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    public ZipUtils() {
    }

    /**
     * Files go in as dir + name. Directories recurse with "name/" added to the prefix, so an empty
     * directory adds no entry. IOExceptions are printed and rethrown, so the caller learns when a
     * file leaves the archive partly written.
     */
    public static void addToZip(ZipOutputStream zos, File file, String dir) throws IOException {
        FileInputStream fis = null;

        byte[] buffer;
        int n;
        try {
            if (!file.isDirectory()) {
                buffer = new byte[4096];
                fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(dir + file.getName()));

                while ((n = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, n);
                }

                zos.closeEntry();
            } else {
                File[] files = file.listFiles();
                if (files == null) {
                    throw new IOException("Cannot list " + file);
                }

                for (n = 0; n < files.length; ++n) {
                    addToZip(zos, files[n], dir + file.getName() + "/");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Overwrites outZipFile. The entries of a source directory are placed at the archive root
     * without the directory's own name. Example: src "a" holding "b/c.txt" gives the entry
     * "b/c.txt". A source (or a folder in it) that can't be listed, such as a missing one, throws
     * IOException.
     */
    public static void zipFile(String srcPathName, String outZipFile) throws IOException {
        ZipOutputStream zos = null;

        try {
            File zipFile = new File(outZipFile);
            File srcFile = new File(srcPathName);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            if (srcFile.isFile()) {
                addToZip(zos, srcFile, "");
            } else {
                File[] files = srcFile.listFiles();
                if (files == null) {
                    throw new IOException("Cannot list " + srcPathName);
                }

                for (int i = 0; i < files.length; ++i) {
                    addToZip(zos, files[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
