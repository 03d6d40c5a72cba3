// Stand-in for WorkManager's direct executor (obfuscated name): runs each task on the calling thread.
package j;

import java.util.concurrent.Executor;

public class p_2 implements Executor {
    public p_2(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
