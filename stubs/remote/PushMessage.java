// Stand-in for Firebase Messaging's RemoteMessage: data bundle, optional notification, parcel form.
package remote;

import android.os.Bundle;
import android.os.Parcel;

public class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part, or null for a data-only message. */
    public Object notification() {
        // Returns the bundle, not a RemoteMessage.Notification object.
        return data.containsKey("gcm.notification.title") || data.containsKey("gcm.n.e") ? data : null;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(data);
    }
}
