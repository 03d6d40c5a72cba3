package session;

/** A source of session settings, injected into the session generator. */
public class ConfigSource {
}
