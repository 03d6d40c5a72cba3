// Stand-in for Firebase Analytics' connector registrar: its factory builds a connector bound to the container.
package com.google.firebase.analytics.connector.internal;

public final class AnalyticsConnectorRegistrar {
    public final sa.t_2 container;

    AnalyticsConnectorRegistrar(sa.t_2 container) {
        this.container = container;
    }

    public static Object zza(sa.t_2 container) {
        return new AnalyticsConnectorRegistrar(container);
    }
}
