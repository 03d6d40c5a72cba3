/*
 * Reads the device's Settings.Secure Android id, returning null when given anything but a Context
 * or when the lookup throws.
 */
package e9;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with log records: the Android id, or null without a context.
 */
public final class DeviceId {
    public static String get(Object context) {
        if (!(context instanceof Context)) {
            return null;
        }
        try {
            return Settings.Secure.getString(((Context) context).getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }
}
