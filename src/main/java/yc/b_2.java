package yc;

/**
 * Exception steps options: a = enabled, b = the most bytes kept.
 */
public final class b_2 {
    public boolean a = true;
    public int b = 32 * 1024;
}
