// Stand-in for Firebase's heartbeat and app-check providers registered as one component.
package registry;

import inject.ProviderOf;

public final class HeartbeatService {
    public final ProviderOf heartbeatProvider;
    public final ProviderOf appCheckProvider;

    public HeartbeatService(ProviderOf heartbeatProvider, ProviderOf appCheckProvider) {
        this.heartbeatProvider = heartbeatProvider;
        this.appCheckProvider = appCheckProvider;
    }
}
