// Stand-in for a media3 renderer step: counts the steps it was asked for.
package player;

public class Stepper {
    public int steps;

    public void step() {
        steps++;
    }
}
