// Stand-in for Firebase sessions' feature-flag settings.
package flags;

public final class FlagSet {
}
