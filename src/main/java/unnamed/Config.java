package unnamed;

import com.autonavi.utils.encrypt.MD5Util;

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
        return MD5Util.getStringMD5(text);
    }
}
