package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Deletes, creates (with its folders) and renames files; a null file is left alone.
 */
public class FileOperations {
    public static boolean delete(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean create(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return file.createNewFile();
    }

    public static boolean rename(File from, File to) {
        return from != null && to != null && from.renameTo(to);
    }
}
