// Stand-in for WorkManager's ConstraintTrackingWorker log tag holder (obfuscated name).
package w5;

public final class a_2 {
    public static final String a = "WM-ConstraintTrkngWrkr";
}
