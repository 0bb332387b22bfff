package unnamed;

import java.util.List;

/**
 * A page of group members.
 */
public interface ListLocalMembersCallback {
    void onSuccess(List<Member> members);

    void onError(ConvServiceError error);
}
