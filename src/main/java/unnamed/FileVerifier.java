package unnamed;

import java.io.File;

/**
 * A file matches when its MD5 equals the given hex digest (either case).
 */
public class FileVerifier {
    public static boolean verify(File file, String md5) {
        return md5 != null && md5.equalsIgnoreCase(Md5Checker.computeMd5(file.getPath()));
    }
}
