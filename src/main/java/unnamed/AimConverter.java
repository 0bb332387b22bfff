/*
 * Maps the IM SDK's group values to the app's and back. Type and silence codes go through the app
 * enums' fromValue, admin ids become uid strings, and member lists convert both ways, keeping uid,
 * nick and role.
 */
package unnamed;

import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupUpdateMembers;
import com.alibaba.android.ark.AIMUserId;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the IM SDK's values and the app's.
 */
public class AimConverter {
    public static ConvType toConvType(int type) {
        return ConvType.fromValue(type);
    }

    public static GroupSilenceStatus toSilenceStatus(int status) {
        return GroupSilenceStatus.fromValue(status);
    }

    public static List<String> toAdminList(List<AIMUserId> admins) {
        List<String> uids = new ArrayList<>();
        // A null admin list gives an empty list rather than null.
        if (admins != null) {
            for (AIMUserId admin : admins) {
                uids.add(admin.uid);
            }
        }
        return uids;
    }

    public static AIMGroupUpdateMembers buildAddMembers(String nick, String cid, List<Member> members) {
        return new AIMGroupUpdateMembers(nick, cid, toGroupMembers(members));
    }

    /**
     * Builds the same object as buildAddMembers from the same arguments.
     */
    public static AIMGroupUpdateMembers buildRemoveMembers(String nick, String cid, List<Member> members) {
        return new AIMGroupUpdateMembers(nick, cid, toGroupMembers(members));
    }

    public static ArrayList<AIMGroupMember> toGroupMembers(List<Member> members) {
        ArrayList<AIMGroupMember> list = new ArrayList<>();
        // A null member list throws here; each Member's uid is wrapped in an AIMUserId.
        for (Member member : members) {
            list.add(new AIMGroupMember(new AIMUserId(member.uid), member.nick, member.role));
        }
        return list;
    }

    public static List<Member> toMembers(List<AIMGroupMember> members) {
        List<Member> list = new ArrayList<>();
        for (AIMGroupMember member : members) {
            // Reads the uid back out of the AIMUserId, so a round trip through toGroupMembers
            // keeps uid, nick and role.
            list.add(new Member(member.uid.uid, member.nick, member.role));
        }
        return list;
    }
}
