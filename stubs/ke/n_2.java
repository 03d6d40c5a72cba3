// Stand-in for connectivity_plus's capability mapping (obfuscated name): network capabilities to type names.
package ke;

import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    public static List<String> k(NetworkCapabilities caps) {
        List<String> types = new ArrayList<>();
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) types.add("wifi");
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add("ethernet");
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) types.add("vpn");
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add("mobile");
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) types.add("bluetooth");
        if (types.isEmpty()) types.add("other");
        return types;
    }
}
