// Stand-in for Play services' Api.ClientKey.
package client;

public final class ClientKey {
}
