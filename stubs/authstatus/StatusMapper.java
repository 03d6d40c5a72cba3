// Stand-in for Firebase Auth's error-message-to-Status mapping (every message maps to the internal-error code).
package authstatus;

import com.google.android.gms.common.api.Status;

public final class StatusMapper {
    public static Status toStatus(String message) {
        return new Status(17499, message);
    }
}
