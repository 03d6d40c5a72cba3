// Stand-in for the media player's LoadErrorInfo.
package i7;

public final class w_2 {
    public final java.io.IOException c;
    public final int b;

    public w_2(java.io.IOException exception, int errorCount) {
        this.c = exception;
        this.b = errorCount;
    }
}
