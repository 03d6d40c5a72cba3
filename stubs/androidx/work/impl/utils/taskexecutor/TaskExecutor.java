// Stand-in for WorkManager's TaskExecutor: b = its coroutine dispatcher.
package androidx.work.impl.utils.taskexecutor;

public class TaskExecutor {
    public final jg.a1_2 b = new jg.a1_2();
}
