package plugin;

/** The SDK plugin's surveys side: asks Dart to show surveys over {@code channel}. */
public class SurveyBridge {
    public final le.r_2 channel;

    public SurveyBridge(le.r_2 channel) {
        this.channel = channel;
    }
}
