// Stand-in for WorkManager's Result.retry() under its other name.
package shared;

public class RetryResult extends l5.m_2 {
}
