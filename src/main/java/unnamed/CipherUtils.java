package unnamed;

import android.content.Context;
import android.util.Base64;

import com.amap.sctx.SCTXConfig;

import java.nio.charset.StandardCharsets;

/**
 * The SDK key as route-sharing requests carry it with cipher=1 (Base64), or "" without a key.
 */
public class CipherUtils {

    public static String encryptKey(Context context) {
        String key = SCTXConfig.getSdkKey();
        return key == null ? "" : Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The SDK key as it is (requests without cipher).
     */
    public static String getKey(Context context) {
        String key = SCTXConfig.getSdkKey();
        return key == null ? "" : key;
    }

    /**
     * The SHA1 of the app's signing certificate (hex, colon separated) and the package name, joined
     * by ";".
     */
    public static String getSha1AndPackage(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            for (byte b : digest) {
                builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
        } catch (Exception ignored) {
        }
        return builder.append(';').append(context.getPackageName()).toString();
    }
}
