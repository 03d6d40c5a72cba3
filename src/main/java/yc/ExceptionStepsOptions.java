/*
 * Defaults: recording is on, capped at 32 * 1024 = 32768 bytes.
 */
package yc;

/**
 * Exception steps options: whether steps are recorded, and the most bytes kept.
 */
public final class ExceptionStepsOptions {
    public boolean enabled = true;
    public int maxBytes = 32 * 1024;
}
