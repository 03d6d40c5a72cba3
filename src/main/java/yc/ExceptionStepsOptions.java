package yc;

/**
 * Exception steps options: a = enabled, b = the most bytes kept.
 */
public final class ExceptionStepsOptions {
    public boolean a = true;
    public int b = 32 * 1024;
}
