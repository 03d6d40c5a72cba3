/*
 * Handles the outcome of an asynchronous push-token request. A failed task, or a null or blank
 * token, is only logged through the subscriber's logger and goes no further; a usable token is
 * passed with the stored project id to the callback.
 */
package g8;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function2;

import subscription.PushSubscriber;

/** Receives the Firebase push token: a token goes to the callback with the project id, a failure to the SDK log. */
public class PushTokenListener implements OnCompleteListener<String> {
    public final Function2<String, String, ?> callback;
    public final String projectId;
    public final PushSubscriber subscriber;

    public PushTokenListener(Function2<String, String, ?> callback, String projectId, PushSubscriber subscriber, int kind) {
        this.callback = callback;
        this.projectId = projectId;
        this.subscriber = subscriber;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            subscriber.config.logger.log("Failed to get Firebase push token: " + task.getException() + ".");
            return;
        }
        String token = task.getResult();
        // isBlank also turns away whitespace-only tokens, which would otherwise reach the
        // callback.
        if (token == null || kotlin.text.StringsKt.isBlank(token)) {
            subscriber.config.logger.log("Firebase returned an empty push token.");
            return;
        }
        callback.invoke(token, projectId);
    }
}
