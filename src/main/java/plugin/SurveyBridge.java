/*
 * Holds the method channel used for survey requests; it may be null until assigned.
 */
package plugin;

/** The SDK plugin's surveys side: asks Dart to show surveys over {@code channel}, set when the plugin is attached. */
public class SurveyBridge {
    public le.r_2 channel;

    public SurveyBridge(le.r_2 channel) {
        this.channel = channel;
    }
}
