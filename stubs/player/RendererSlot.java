// Stand-in for a media3 renderer holder; stepper advances its renderer.
package player;

public class RendererSlot {
    public final Object stepper;

    public RendererSlot(Stepper stepper) {
        this.stepper = stepper;
    }
}
