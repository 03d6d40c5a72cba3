/*
 * Forwards a received push token and project id to the SDK's push controller. The owner must be
 * the push integration, and its config is read anew on every call, so a token that arrives before
 * the config is set, after the integration is deactivated, or while there is no controller is
 * dropped without a log.
 */
package hg;

import app.push.PushController;

import brimelio.internal.BrimeLioPushIntegration;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Push-token callback of the SDK (kind 3): while the push integration is installed, the token goes to the push controller. */
public class PushTokenCallback implements Function2<String, String, Unit> {
    public final Object owner;
    public final int kind;

    public PushTokenCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Unit invoke(String token, String projectId) {
        BrimeLioPushIntegration integration = (BrimeLioPushIntegration) owner;
        sc.SdkCore core = integration.config;
        PushController controller = core == null ? null : core.pushController;
        if (integration.active && controller != null) {
            controller.register(token, projectId);
        }
        return Unit.INSTANCE;
    }
}
