/*
 * Fixed paths appended to the host; the flags path already carries its query string.
 */
package app.push;

/**
 * The SDK's endpoints, as paths on the configured host.
 */
public enum Endpoint {
    BATCH("/batch"), SNAPSHOT("/s"), FLAGS("/flags/?v=2"), LOGS("/i/v1/logs");

    public final String path;

    Endpoint(String path) {
        this.path = path;
    }
}
