// Stand-in marker interface of the transport-scheduling holder; it declares no members.
package stage;

public interface BufferStage {
}
