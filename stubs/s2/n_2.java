// Stand-in for the media player's Loader.Loadable (a = cancelLoad).
package s2;

public interface n_2 {
    void a();

    void load() throws java.io.IOException;
}
