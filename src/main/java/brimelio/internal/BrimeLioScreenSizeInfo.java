/*
 * Holds a screen's width, height and density as a value: equals compares all three fields, and
 * hashCode mixes the same three.
 */
package brimelio.internal;

import com.google.android.gms.internal.measurement.c2_2;

public final class BrimeLioScreenSizeInfo {
    public final int width;
    public final int height;
    public final float density;
    
    /**
     * The constructor takes density first, unlike the width, height, density order used by
     * toString.
     */
    public BrimeLioScreenSizeInfo(float density, int width, int height) {
        this.width = width;
        this.height = height;
        this.density = density;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BrimeLioScreenSizeInfo)) return false;
        BrimeLioScreenSizeInfo that = (BrimeLioScreenSizeInfo) other;
        if (this.width != that.width) return false;
        if (this.height != that.height) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches
        // Float.hashCode, so equal objects always hash alike.
        return Float.compare(this.density, that.density) == 0;
    }
    
    @Override
    public int hashCode() {
        int result = Integer.hashCode(width) * 31;
        result = c2_2.z(height, result, 31);
        return Float.hashCode(density) + result;
    }
    
    @Override
    public String toString() {
        return "BrimeLioScreenSizeInfo(width=" +
            width + ", height=" +
            height + ", density=" +
            density +
        ")";
    }
}
