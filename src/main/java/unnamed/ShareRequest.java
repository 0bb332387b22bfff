package unnamed;

import android.graphics.Bitmap;

/**
 * A share request.
 */
public class ShareRequest {

    /**
     * What to share (shareType, see WeChatShare.share) and where: scene is WeChat's scene, 1 the
     * timeline, 0 a chat.
     */
    public static class ShareParams {
        public int shareType;
        public int scene;
        public String title;
        public String description;
        public String url;
        public Bitmap bitmap;
        public String imagePath;
        public int miniprogramType;
        public String userName;
        public String path;

        public int getSceneType() {
            return scene;
        }
    }
}
