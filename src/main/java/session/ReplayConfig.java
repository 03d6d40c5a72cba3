package session;

/** Session settings, injected into the session generator. */
public class ReplayConfig {
}
