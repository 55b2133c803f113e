/*
 * vpnConnected is volatile, so a write from one thread is visible to reads on another.
 * getConnectivityMgr casts the system service, which can be null where no such service is
 * registered.
 */
package app.security;

import android.content.Context;
import android.net.ConnectivityManager;

/** Base of the VPN checks: the last known state and the connectivity service. */
abstract class VpnChecker {
    volatile boolean vpnConnected;

    ConnectivityManager getConnectivityMgr(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public abstract void fetchVPNInfo(Context context);

    public abstract boolean isConnected();
}
