package unnamed;

public enum Priority {
    DEFAULT
}
