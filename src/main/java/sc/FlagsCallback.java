/*
 * A single-method interface, so a lambda can implement it, as SdkCore's onFlagsLoaded does.
 */
package sc;

/**
 * Called once feature flags are loaded.
 */
public interface FlagsCallback {
    void loaded();
}
