// Stand-in for WorkManager's Configuration.
package work;

public final class Configuration {
    public final int contentUriTriggerWorkersLimit;

    public Configuration(int contentUriTriggerWorkersLimit) {
        this.contentUriTriggerWorkersLimit = contentUriTriggerWorkersLimit;
    }
}
