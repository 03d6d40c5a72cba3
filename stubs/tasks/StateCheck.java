// Stand-in for a state check that throws when the state does not allow the work.
package tasks;

public interface StateCheck {
    void check();
}
