// Stand-in for the transport library's Priority.
package transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
