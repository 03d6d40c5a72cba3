// Stand-in for a media player component (obfuscated name) whose y() is run as a posted task.
package m2;

public class c_2 {
    public void y() {
    }
}
