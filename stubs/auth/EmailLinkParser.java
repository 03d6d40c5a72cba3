// Stand-in for Firebase Auth's ActionCodeUrl: reads apiKey, oobCode and mode from a link (or its nested link).
package auth;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public final class EmailLinkParser {
    public static final Map<String, Integer> actionCodes = new HashMap<>();

    static {
        actionCodes.put("recoverEmail", 2);
        actionCodes.put("resetPassword", 0);
        actionCodes.put("signIn", 4);
        actionCodes.put("verifyEmail", 1);
        actionCodes.put("verifyBeforeChangeEmail", 5);
        actionCodes.put("revertSecondFactorAddition", 6);
    }

    /**
     * Keeps only the mode; Firebase's ActionCodeUrl also exposes the API key, code, continue URL
     * and language code.
     */
    public final String actionCode;

    public EmailLinkParser(String link) {
        Uri uri = Uri.parse(link);
        String nested = uri.getQueryParameter("link");
        if (nested != null && uri.getQueryParameter("mode") == null) {
            uri = Uri.parse(nested);
        }
        String apiKey = uri.getQueryParameter("apiKey");
        String code = uri.getQueryParameter("oobCode");
        actionCode = uri.getQueryParameter("mode");
        if (apiKey == null || code == null || actionCode == null) {
            throw new IllegalArgumentException("apiKey, oobCode and mode are required in a valid action code URL");
        }
    }
}
