package integration;

/** An SDK integration, installed at setup and on opt-in, uninstalled on opt-out and close. */
public interface BrimeLioIntegration {
    void install(sc.w_2 api);

    void uninstall();
}
