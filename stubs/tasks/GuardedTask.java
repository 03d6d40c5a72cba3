// Stand-in for a task that runs its work after a state check, under a guard.
package tasks;

public class GuardedTask {
    public final StateCheck state;
    public final LockGuard guard;

    public GuardedTask(StateCheck state, LockGuard guard) {
        this.state = state;
        this.guard = guard;
    }
}
