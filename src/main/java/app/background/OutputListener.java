package app.background;

/**
 * The registration of an audio output's routing listener; a RoutingListener holds it until released.
 */
public interface OutputListener {
}
