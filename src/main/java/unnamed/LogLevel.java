/*
 * Ordered log levels, each carrying an int from 0 for OFF to 3.
 */
package unnamed;

public enum LogLevel {
    OFF(0),
    ERROR(1),
    DEBUG(2),
    VERBOSE(3),;

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
