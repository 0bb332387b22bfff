package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Voice model files, in the speech data AuthHelper copies.
 */
public class VoiceFiles {
    public static File getVoiceFile(Context context, String voice) {
        return new File(AuthHelper.getWorkspace(context), voice + ".voice");
    }

    public static File getDefaultVoiceFile(Context context) {
        return getVoiceFile(context, "aijia");
    }
}
