// Stand-in for media3's DefaultBandwidthMeter network-type listener (obfuscated name); a = the meter.
package s2;

public class e_2 {
    public final f_2 a;

    public e_2(f_2 a) {
        this.a = a;
    }
}
