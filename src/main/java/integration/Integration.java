/*
 * Declares the two lifecycle hooks of every SDK integration; install receives the SDK being set
 * up.
 */
package integration;

import sc.SdkBase;

/** An SDK integration: installed with the SDK when it is set up, uninstalled when it closes. */
public interface Integration {
    void install(SdkBase sdk);

    void uninstall();
}
