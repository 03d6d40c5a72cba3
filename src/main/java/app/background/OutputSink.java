/*
 * Holds the sink's route tracker, which stays null until assigned.
 */
package app.background;

/**
 * The audio sink; routeTracker follows the device its track is routed to.
 */
public final class OutputSink {
    public RouteTracker routeTracker;
}
