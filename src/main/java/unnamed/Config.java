package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The cloud config as held now, known by its MD5.
 */
public class Config {
    public final String md5;

    public Config(String content) {
        md5 = md5(content);
    }

    public String getMd5() {
        return md5;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
