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
}
