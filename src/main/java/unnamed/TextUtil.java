package unnamed;

import android.text.TextUtils;

/**
 * Masks personal data for display: type 1 a phone number (first 3 and last 4 digits kept), 2 an id
 * number (first 6 and last 4 kept), 3 a name (first character kept); other types stay as they are.
 */
public class TextUtil {
    public static String transform(String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        switch (type) {
            case 1:
                return mask(text, 3, 4);
            case 2:
                return mask(text, 6, 4);
            case 3:
                return mask(text, 1, 0);
            default:
                return text;
        }
    }

    /** Masks only when flag is set. */
    public static String transformWithFlag(String text, int type, boolean flag) {
        return flag ? transform(text, type) : text;
    }

    private static String mask(String text, int head, int tail) {
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - tail)).toString();
    }
}
