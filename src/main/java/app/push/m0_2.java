package app.push;

/**
 * The SDK's endpoints, as paths on the configured host.
 */
public enum m0_2 {
    BATCH("/batch"), SNAPSHOT("/s"), FLAGS("/flags/?v=2"), LOGS("/i/v1/logs");

    public final String path;

    m0_2(String path) {
        this.path = path;
    }
}
