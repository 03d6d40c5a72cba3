// Stand-in for Crashlytics' report event (obfuscated name).
package bb;

public class q2_2 {
}
