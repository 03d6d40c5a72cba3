// Stand-in for a media player callback interface with one no-argument member.
package rg;

public interface a_2 {
    void j();
}
