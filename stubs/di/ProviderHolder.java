// Stand-in for a Dagger instance factory (holds one ready instance).
package di;

public final class ProviderHolder {
    public final Object instance;

    public ProviderHolder(Object instance) {
        this.instance = instance;
    }
}
