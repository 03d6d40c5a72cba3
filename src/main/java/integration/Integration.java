package integration;

import sc.w_2;

/** An SDK integration: installed with the SDK when it is set up, uninstalled when it closes. */
public interface Integration {
    void install(w_2 sdk);

    void uninstall();
}
