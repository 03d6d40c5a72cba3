// Stand-in for WorkManager's AbstractFuture.Cancellation (obfuscated name): the value of a cancelled future.
package u5;

public final class a_2 {
}
