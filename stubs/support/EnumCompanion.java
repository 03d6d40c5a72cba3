// Stand-in for a pigeon enum's companion object (no member is called).
package support;

public final class EnumCompanion {
}
