/*
 * Maps an Android audio output device to the encodings and channel count it accepts, choosing by
 * device type alone.
 */
package app.background;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;

import media.Attributes;

/**
 * The audio capabilities of an output device: the encodings it takes and its largest channel count.
 */
public final class Capabilities {
    public final int[] encodings;
    public final int maxChannelCount;

    public Capabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** HDMI and other digital outputs may pass encoded surround audio through; the rest take stereo PCM. */
    public static Capabilities fromDevice(Context context, Attributes attributes, AudioDeviceInfo device) {
        int type = device.getType();
        // A wired headset or the built-in speaker falls through to the stereo PCM case below; only
        // these four types reach the surround case.
        if (type == AudioDeviceInfo.TYPE_HDMI || type == AudioDeviceInfo.TYPE_HDMI_ARC
                || type == AudioDeviceInfo.TYPE_HDMI_EARC || type == AudioDeviceInfo.TYPE_LINE_DIGITAL) {
            // Each call builds a new array, and the constructor keeps the given array without
            // copying it, so no two results share encodings.
            return new Capabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3,
                    AudioFormat.ENCODING_E_AC3}, 8);
        }
        return new Capabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
    }
}
