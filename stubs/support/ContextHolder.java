// Stand-in for Firebase Auth's context-holding support object.
package support;

public final class ContextHolder {
}
