package session;

/** Session options, injected into the session pipeline. */
public class ReplayOptions {
}
