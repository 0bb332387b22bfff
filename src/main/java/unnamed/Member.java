package unnamed;

/**
 * A group member: uid, nick and role (as the IM SDK numbers roles).
 */
public class Member {
    public final String uid;
    public final String nick;
    public final int role;

    public Member(String uid, String nick, int role) {
        this.uid = uid;
        this.nick = nick;
        this.role = role;
    }
}
