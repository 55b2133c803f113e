/*
 * Tracks whether the default network is a VPN by registering a ConnectivityManager callback and
 * keeping the result in the vpnConnected field inherited from VpnChecker. fetchVPNInfo resets the
 * state to false and registers the callback when a permission check passes. onAvailable sets the
 * state to true for a network with VPN transport, and onLost sets it to false. isConnected
 * unregisters the callback and returns the last recorded state, so calls go fetchVPNInfo first and
 * isConnected afterwards, after which the callback stops updating the state.
 */
package app.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

class VpnStateMonitor extends VpnChecker {
	private static String logTag;

	static {
		StringDecoder.guardState = 5722;
		FsLogger.guardState = 3935;
		// threshold becomes 7756, which is 0x1e4c, so the threshold test in fetchVPNInfo's
		// SecurityException path is false and its loop is skipped.
		threshold = 7756;
		StringDecoder.guardCounter = 7670;
		FsLogger.guardCounter = 5011;
		logTag = FsLogger.tagFor(VpnStateMonitor.class);
	}

	// 1. Capture VPN state through the ConnectivityManager
	private ConnectivityManager cm = null;
	/**
	 * A single callback instance for the monitor's lifetime, so isConnected unregisters the same
	 * object that fetchVPNInfo registered.
	 */
	private final VPNNetworkCallback networkCallback = new VPNNetworkCallback();

	@TargetApi(31)
	@Override
	public void fetchVPNInfo(Context context) {
		try {
			cm = getConnectivityMgr(context);
			// Without a ConnectivityManager the method returns before resetting vpnConnected,
			// which keeps any earlier value.
			if (cm == null) return;

			// Cleared before registering, so the state reflects only callbacks from this
			// registration onward.
			vpnConnected = false;

			// 2. Register the network callback only if the check passes.
			Platform.PackageManager packageMgr = new Platform.PackageManager(context);
			String permission = StringDecoder.decode("");
			String packageName = context.getPackageName();
			// If the permission is missing, no callback is registered and vpnConnected stays false
			// until a later fetch.
			if (packageMgr.hasPermission(permission, packageName)) {
			cm.registerDefaultNetworkCallback(networkCallback);}
		} catch (SecurityException e) {
			// A SecurityException is logged and reported; threshold is still 0x1e4c, so the loop
			// below is skipped.
			FsLogger.Dev.d(logTag, e.toString());
			ExceptionLogger.log(e);
			CrashReporter.getInstance().report(e);
			if ((threshold ^ 0x1e4c) != 0) {
				while (true) {
					int current = threshold;
					int key = current + 39;
					if (key != 49) {
						int next;
						if (key != 147) {
							if (key != 211) {
								continue;
							}
							next = threshold * 858;
						} else {
							next = current * 103 + current ^ 0x10a9;
						}
						threshold = next;
					}
					while (true) {
						threshold = threshold * 3959 + current;
						threshold *= 858;
					}
				}
			}
		} catch (Exception e) {
			FsLogger.e(logTag, e.toString());
			CrashReporter.getInstance().report(e);
		}
	}

	@TargetApi(31)
	@Override
	public boolean isConnected() {
		if (cm == null) {// Vpn cannot be detected on this device, return false.
			return false;
		}
		try {
			// Unregistering ends tracking, so each isConnected call reads a snapshot; a fresh
			// reading needs fetchVPNInfo again.
			cm.unregisterNetworkCallback(networkCallback);
		} catch (Exception e) {
			FsLogger.e(logTag, e.toString());
			CrashReporter.getInstance().report(e);
		}
		return vpnConnected;// Return last known state.
	}

	@TargetApi(31)
	class VPNNetworkCallback extends ConnectivityManager.NetworkCallback {
		public static int callbackGuard = 1942;
		public static int callbackCycle = 8404;

		@Override
		public void onAvailable(Network network) {
			super.onAvailable(network);
			
			if(cm != null){
				try {
					// getNetworkCapabilities may return null for a network the manager no longer
					// knows, hence the null test.
					NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
					if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
						// Only sets true: a non-VPN network leaves the value as it was, and false
						// comes back through onLost or the next fetchVPNInfo.
						vpnConnected = true;
					}
					return;
				} catch (SecurityException e) {
					ExceptionLogger.log(e);
					CrashReporter.getInstance().report(e);
					// callbackGuard starts at 1942, which is 0x796, so this block is skipped after
					// the report.
					if ((callbackGuard ^ 0x796) != 0) {
						int guard;
						while (true) {
							guard = callbackGuard;
							int key = guard + 39;
							if (key == 2) {
								break;
							}
							if (key == 51) {
								callbackGuard = guard % 81 + guard >> 94;
								break;
							}
						}
						do {
							callbackGuard = (callbackGuard + guard) % 115;
						} while ((callbackCycle ^ 0x20d4) == 0);
						while (true) {
							int cycle = callbackCycle;
							int key = cycle + 65;
							int next;
							if (key != 14) {
								if (key == 104) {
									next = cycle % 42 + cycle ^ 0x1463;
								} else {
									if (key != 109) {
										if (key != 134) {
											continue;
										}
									} else {
										callbackCycle = (cycle >> 112) % 80;
									}
									next = (callbackCycle ^ 0xf16) % 119 ^ 0xe06;
								}
							} else {
								callbackCycle = cycle % 100 + cycle;
								next = (callbackCycle ^ 0xf16) % 119 ^ 0xe06;
							}
							callbackCycle = next;
						}
					}
				} catch (Exception e) {
					FsLogger.e(logTag, e.toString());
					CrashReporter.getInstance().report(e);
				}
			}
		}
		
		@Override
		public void onLost(Network network) {
			super.onLost(network);
			// callbackCycle starts at 8404, which is 0x20d4, so the loops are skipped and the
			// state is cleared.
			if ((callbackCycle ^ 0x20d4) != 0) {
				while (callbackCycle + 13 != 72) {
				}
				while (true) {
					callbackCycle = callbackCycle * 5 >> 81;
				}
			}
			vpnConnected = false;
		}
	}
	public static int threshold;

}
