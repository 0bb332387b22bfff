package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file's text as UTF-8; null when it cannot be read.
 */
public class FileIO {
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
