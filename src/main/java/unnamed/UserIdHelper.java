package unnamed;

import com.alibaba.android.ark.AIMUserId;

public class UserIdHelper {
    /**
     * Of a single chat's two users, the one who is not the logged-in user.
     */
    public static String toPeerUid(AIMUserId first, AIMUserId second) {
        return first.uid.equals(ImCore.getInstance().uid) ? second.uid : first.uid;
    }

    public static AIMUserId toUserId(String uid) {
        return uid == null ? null : new AIMUserId(uid);
    }
}
