package unnamed;

/**
 * Ways of signing in, with the name the error reports carry.
 */
public enum AuthType {
    ONE_KEY_LOGIN("one_key_login");

    public final String value;

    AuthType(String value) {
        this.value = value;
    }
}
