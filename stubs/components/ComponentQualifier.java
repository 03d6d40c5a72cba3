// Stand-in for Firebase components' Qualified<T> (a type under a qualifier name).
package components;

public final class ComponentQualifier {
    public final String name;

    public ComponentQualifier(String name) {
        this.name = name;
    }
}
