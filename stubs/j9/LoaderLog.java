// Stand-in for the native-library loader's log (format plus arguments).
package j9;

public interface LoaderLog {
    void q(String format, Object[] args);
}
