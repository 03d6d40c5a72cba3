// Stand-in for the transport library's Encoding (a named payload encoding).
package events;

public final class Serializer {
    public final String name;

    public Serializer(String name) {
        this.name = name;
    }
}
