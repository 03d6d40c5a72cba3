// Stand-in for WorkManager's Result.Retry (obfuscated name).
package l5;

public class m_2 {
}
