package unnamed;

/**
 * Names of the app's key-value stores (KeyValueStore.get(name.toString())).
 */
public enum PreferenceName {
    SharedPreferences,
    save_mult_cp,
    save_fourInOne,
    save_yy_pid,
    LOCAL_HOST,
    safe_url_white_list
}
