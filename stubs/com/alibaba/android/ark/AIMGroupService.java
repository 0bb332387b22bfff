// Stand-in for the IM SDK's (Ark/AIM) group service of one user (see AIMManager): create a group (the
// creator owns it), leave (not the owner), dismiss and remove members (owner only), add members (up to the
// limit), title and icon, member lists. Members joining get the conversation, members leaving lose it, the
// others see it refreshed.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AIMGroupService {
    static final int MEMBER_LIMIT = 500;
    static final Map<String, Map<String, AIMGroupMember>> MEMBERS = new ConcurrentHashMap<>();
    private final AIMManager owner;

    AIMGroupService(AIMManager owner) {
        this.owner = owner;
    }

    public void CreateGroupConversation(AIMGroupCreate create, AIMGroupCreateGroupConvListener listener) {
        AIMConversation conv = new AIMConversation();
        conv.cid = AIMManager.NextId("group-");
        conv.type = AIMConversation.TYPE_GROUP;
        conv.bizType = create.bizType;
        conv.title = create.title;
        conv.ownerUid = owner.uid;
        conv.createdAt = conv.modifyTime = AIMManager.Now();
        conv.memberLimit = MEMBER_LIMIT;
        Map<String, AIMGroupMember> members = Collections.synchronizedMap(new LinkedHashMap<>());
        members.put(owner.uid.uid, new AIMGroupMember(owner.uid, "", AIMGroupMember.ROLE_OWNER));
        MEMBERS.put(conv.cid, members);
        changeMembers(conv, create.members, Collections.emptyList());
        listener.OnSuccess(owner.convService.convs.get(conv.cid));
    }

    public void Leave(AIMGroupLeave leave, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = group(leave.cid);
        if (conv == null || owner.is(conv.ownerUid)) {
            listener.OnFailure(conv == null ? AIMConvService.notFound(leave.cid) : new AIMError(403, "the owner dismisses the group"));
            return;
        }
        changeMembers(conv, Collections.emptyList(), AIMManager.list(owner.uid.uid));
        listener.OnSuccess();
    }

    public void Dismiss(String cid, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = ownedGroup(cid, listener);
        if (conv != null) {
            changeMembers(conv, Collections.emptyList(), new ArrayList<>(MEMBERS.remove(cid).keySet()));
            listener.OnSuccess();
        }
    }

    public void AddMembers(AIMGroupUpdateMembers add, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = group(add.cid);
        if (conv == null || MEMBERS.get(add.cid).size() + add.members.size() > conv.memberLimit) {
            listener.OnFailure(conv == null ? AIMConvService.notFound(add.cid) : new AIMError(400, "over the member limit"));
            return;
        }
        changeMembers(conv, add.members, Collections.emptyList());
        listener.OnSuccess();
    }

    public void RemoveMembers(AIMGroupUpdateMembers remove, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = ownedGroup(remove.cid, listener);
        if (conv != null) {
            List<String> leaving = new ArrayList<>();
            for (AIMGroupMember member : remove.members) {
                if (!owner.is(member.uid)) {
                    leaving.add(member.uid.uid);
                }
            }
            changeMembers(conv, Collections.emptyList(), leaving);
            listener.OnSuccess();
        }
    }

    public void UpdateIcon(AIMGroupUpdateIcon update, AIMConvServiceCompleteListener listener) {
        updateInfo(update.cid, null, update.icon, listener);
    }

    public void UpdateDefaultTitle(AIMGroupUpdateTitle update, AIMConvServiceCompleteListener listener) {
        updateInfo(update.cid, update.title, null, listener);
    }

    public void ListLocalMembers(String cid, long startPos, long count, AIMGroupListMembersListener listener) {
        if (group(cid) == null) {
            listener.OnFailure(AIMConvService.notFound(cid));
            return;
        }
        ArrayList<AIMGroupMember> all = new ArrayList<>(MEMBERS.get(cid).values());
        int from = (int) Math.min(startPos, all.size());
        listener.OnSuccess(new ArrayList<>(all.subList(from, (int) Math.min(from + count, all.size()))));
    }

    public void ListAllMembers(String cid, AIMGroupListMembersListener listener) {
        ListLocalMembers(cid, 0, Integer.MAX_VALUE, listener);
    }

    private AIMConversation group(String cid) {
        AIMConversation conv = cid == null ? null : owner.convService.convs.get(cid);
        return conv != null && conv.type == AIMConversation.TYPE_GROUP ? conv : null;
    }

    private AIMConversation ownedGroup(String cid, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = group(cid);
        if (conv == null || !owner.is(conv.ownerUid)) {
            listener.OnFailure(conv == null ? AIMConvService.notFound(cid) : new AIMError(403, "only the owner may do this"));
            return null;
        }
        return conv;
    }

    private void updateInfo(String cid, String title, String icon, AIMConvServiceCompleteListener listener) {
        if (group(cid) == null) {
            listener.OnFailure(AIMConvService.notFound(cid));
            return;
        }
        for (AIMManager user : AIMManager.USERS.values()) {
            AIMConversation held = user.convService.convs.get(cid);
            if (held != null) {
                held.title = title != null ? title : held.title;
                held.icon = icon != null ? icon : held.icon;
                user.convService.refreshed(held);
            }
        }
        listener.OnSuccess();
    }

    /** Joining members get a fresh copy of the conversation; the member list is one list all copies share. */
    private void changeMembers(AIMConversation conv, List<AIMGroupMember> joining, List<String> leaving) {
        Map<String, AIMGroupMember> members = MEMBERS.getOrDefault(conv.cid, Collections.emptyMap());
        for (AIMGroupMember member : joining) {
            members.putIfAbsent(member.uid.uid, new AIMGroupMember(member.uid, member.nick, AIMGroupMember.ROLE_NORMAL));
        }
        members.keySet().removeAll(leaving);
        conv.userids.clear();
        for (AIMGroupMember member : members.values()) {
            conv.userids.add(member.uid);
        }
        for (AIMManager user : AIMManager.USERS.values()) {
            AIMConversation held = user.convService.convs.get(conv.cid);
            boolean member = members.containsKey(user.uid.uid);
            if (held == null && member) {
                AIMConversation copy = conv.copy();
                copy.draft = "";
                copy.redPoint = 0;
                copy.lastMsg = null;
                copy.memberCount = members.size();
                user.convService.add(copy);
            } else if (held != null && !member) {
                user.convService.remove(conv.cid);
            } else if (held != null) {
                held.memberCount = members.size();
                user.convService.refreshed(held);
            }
        }
    }
}
