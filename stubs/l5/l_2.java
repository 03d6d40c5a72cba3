// Stand-in for WorkManager's Result.Failure (obfuscated name).
package l5;

public class l_2 {
}
