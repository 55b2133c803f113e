/*
 * Bridges Java to a native library: loadLibraryAndInit loads it and hands init a key, and only
 * after that can the other native methods, declared here without bodies, be called.
 */
package com.tortazo.threatmetrix;

import android.content.ContentResolver;
import android.content.Context;

public class AuthNativeGathererHelper {
	native boolean init(String secret);
	public native int cancel();
	public native String[] attestStrongID(String meta1, String meta2, Context ctx, int timeout);
	public native String sha256HexEncode(byte[] data);
	public native long getTamperCode(int aTamperMask);
	public native byte[] sign(byte[] x, ContentResolver cr);

	// Loads the native library and initializes it with the given key.
	public boolean loadLibraryAndInit(String libName, String key){
		System.loadLibrary(libName);
		return init(key);
	}
}
