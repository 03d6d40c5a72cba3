// Stand-in for a toggle whose enabled state is set through a static accessor.
package toggles;

public class StateToggle {
    public boolean enabled;

    public static void setEnabled(StateToggle toggle, boolean enabled) {
        toggle.enabled = enabled;
    }
}
