package sc;

/**
 * Called once feature flags are loaded.
 */
public interface c_2 {
    void a();
}
