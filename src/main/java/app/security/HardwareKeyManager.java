/*
 * Generates Android Keystore key pairs and reports on private keys through their KeyInfo.
 * createKeyPair checks platform and algorithm support, builds a sign-and-encrypt
 * KeyGenParameterSpec for the alias, and returns the pair or null on failure. isSoftwareOrigin and
 * isInsideSecureHardware both go through getKeyInfo, which asks a KeyFactory from the given
 * provider for the key's KeyInfo, and each turns a missing KeyInfo into a fixed answer.
 * keyGuardState and keyGuardCount are set once in the static initializer and read as gates in the
 * check and catch paths; with those initial values each gate passes straight on to the plain
 * return.
 */
package app.security;

import android.annotation.TargetApi;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

class HardwareKeyManager {
	/**
	 * Set to 9387 by the static initializer, which equals 0x24ab, so a test of keyGuardState ^
	 * 0x24ab != 0 is false while it keeps that value.
	 */
	public static int keyGuardState;
	/**
	 * Set to 4675, one above the 4674 threshold tested in the catch paths, so those tests take the
	 * return branch.
	 */
	public static int keyGuardCount;
	/**
	 * Tag from FsLogger.tagFor for this class; every log call in this class passes it.
	 */
	private static String logTag;

	static {
		// Seeds shared guard fields on StringDecoder and FsLogger before this class first calls
		// FsLogger.tagFor; VpnStateMonitor's initializer writes the same four values.
		StringDecoder.guardState = 5722;
		FsLogger.guardState = 3935;
		keyGuardState = 9387;
		FsLogger.guardCounter = 5011;
		keyGuardCount = 4675;
		// keyGuardState was just set to 9387, equal to 0x24ab, so the xor is zero and the loop
		// below does not run.
		if ((0x24ab ^ keyGuardState) != 0) {
			while (true) {
				int current = keyGuardState;
				int key = current + 13;
				int next;
				if (key != 94) {
					if (key != 185) {
						continue;
					}
					next = current % 2 % 117;
				} else {
					next = (current >> 89) * 118;
				}
				keyGuardState = next;
			}
		}
		StringDecoder.guardCounter = 7670;
		logTag = FsLogger.tagFor(HardwareKeyManager.class);
	}

	private HardwareKeyManager() {
	}

	// 1. Create a key pair with the given algorithm, provider and alias.
	@TargetApi(23)
	static KeyPair createKeyPair(String algorithm, String provider, String keyAlias) {
		// Without HardwareStrongID support the method logs and returns null, so callers must
		// handle a null pair.
		if (Platform.HardwareStrongID.isSupported() == false) {
			FsLogger.Dev.d(logTag, StringDecoder.decode(""));
			return null;
		}
		// An algorithm the system KeyChain does not support also returns null, here without any
		// log.
		if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
			return null;
		}

		recovery: {
			try {
				// The provider name selects the key store that will hold the pair; an unknown name
				// raises NoSuchProviderException, handled below.
				KeyPairGenerator gen = KeyPairGenerator.getInstance(algorithm, provider);
				// The alias names the entry in that store; the key is allowed both to sign and to
				// encrypt, and its digest list is fixed here.
				KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias,
						KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_ENCRYPT)
								.setDigests(StringDecoder.decode(""));
				// Signature paddings are added only when the algorithm matches one decoded name;
				// any other algorithm gets a spec with digests only.
				if (StringDecoder.decode("").equals(algorithm)) {
					builder.setSignaturePaddings(StringDecoder.decode(""));
				}
				AlgorithmParameterSpec spec = builder.build();
				// The spec is applied before generation so that the pair is created under this
				// alias with these purposes.
				gen.initialize(spec);
				return gen.generateKeyPair();
			} catch (InvalidAlgorithmParameterException | NoSuchProviderException e) {
				// A rejected spec or unknown provider is logged with the exception text and
				// reported; keyGuardCount starts at 4675, so the check below returns null.
				FsLogger.e(logTag, StringDecoder.decode(""), e.toString());
				CrashReporter.getInstance().report(e);
				if (keyGuardCount > 4674) {
					return null;
				}
			} catch (NoSuchAlgorithmException e) {
				// An unknown algorithm gets the same handling, but through the Dev logger.
				FsLogger.Dev.e(logTag, StringDecoder.decode(""), e.toString());
				CrashReporter.getInstance().report(e);
				if (keyGuardCount > 4674) {
					return null;
				}
				if (keyGuardState <= 9386) {
					break recovery;
				}
			} catch (Throwable e) {
				// Any other failure inside the try is logged, reported and answered with null, so
				// no exception from key generation leaves this method.
				FsLogger.e(logTag, StringDecoder.decode(""), new String[] { e.toString() });
				CrashReporter.getInstance().report(e);
				return null;
			}
			while (true) {
				int count = keyGuardCount;
				int key = count + 52;
				if (key != 47) {
					if (key == 196) {
						keyGuardCount = (count >> 86) + count ^ 0x1515;
						continue;
					}
					if (key != 219) {
						if (key != 344) {
							continue;
						}
						keyGuardCount = count % 106 >> 54;
						keyGuardCount = (keyGuardCount * 80 >> 17) % 104;
					}
				} else {
					keyGuardCount = (keyGuardCount * 80 >> 17) % 104;
				}
				keyGuardCount = keyGuardCount * 45 % 103;
				if (keyGuardState <= 9386) {
					break;
				}
			}
		}
		while (true) {
			int current = keyGuardState;
			int key = current + 65;
			if (key != 19) {
				if (key != 48) {
					if (key != 71) {
						if (key != 214) {
							continue;
						}
						keyGuardState = current * 106 % 118;
					}
				} else {
					keyGuardState = (current + current) % 66 ^ 0x58a;
				}
				while (true) {
					keyGuardState = (keyGuardState + current) % 50 + current;
				}
			}
			while (true) {
				keyGuardState = keyGuardState * 27 >> 93 ^ 0x685;
			}
		}
	}

	// 2. Check the origin of the private key; provider is the key store that made it (as given to createKeyPair).
	@TargetApi(23)
	static boolean isSoftwareOrigin(PrivateKey key, String provider) {
		KeyInfo info = getKeyInfo(key, provider);
		String tag = logTag;
		// A missing KeyInfo (no HardwareStrongID, SDK below M, null key or a failed lookup) is
		// counted as software origin, so the answer is true.
		if (info == null) {
			if ((keyGuardState ^ 0x24ab) != 0) {
				while (keyGuardState + 26 != 27) {
				}
				while (true) {
					keyGuardState = keyGuardState % 27 * 40 >> 25;
				}
			}
			FsLogger.Dev.d(tag, StringDecoder.decode(""));
			return true;
		}

		// Any origin other than ORIGIN_GENERATED, such as an imported key, also yields true; false
		// comes only from a key whose KeyInfo says it was generated in the store.
		if (info.getOrigin() != KeyProperties.ORIGIN_GENERATED) {
			int count = keyGuardCount;
			int state = keyGuardState;
			if ((state ^ 0x24ab) != 0) {
				while (true) {
					int current = keyGuardState;
					int probe = current + 52;
					if (probe != 85) {
						if (probe != 214) {
							continue;
						}
						keyGuardState = (current + current) * 82;
					}
					keyGuardState = keyGuardState + current >> 14 ^ 0xa78;
				}
			}
			// With keyGuardCount at its initial 4675 this block is skipped and the method returns
			// true.
			if (count <= 4674) {
				if ((state ^ 0x24ab) == 0) {
					while (true) {
						int current = keyGuardCount;
						int probe = current + 39;
						if (probe != 53) {
							if (probe == 245) {
								do {
									keyGuardCount = keyGuardCount % 85 % 22;
								} while (keyGuardState > 9386);
								int stateNow;
								do {
									stateNow = keyGuardState;
								} while (stateNow + 91 != 69);
								while (true) {
									keyGuardState = (keyGuardState + stateNow) % 69;
								}
							}
							if (probe != 321) {
								continue;
							}
							keyGuardCount = (current + current >> 20) + current;
							if (keyGuardState <= 9386) {
								break;
							}
						} else {
							keyGuardCount = (current >> 27) + current;
							if (keyGuardState <= 9386) {
								break;
							}
						}
					}
				}
				while (keyGuardState + 65 != 69) {
				}
				while (true) {
					keyGuardState = keyGuardState * 51 ^ 0xdec;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the platform lacks HardwareStrongID, the SDK is below M (23, the level
	 * that introduced KeyInfo) or the key is null, and when any lookup step throws, so callers
	 * need only a null check.
	 */
	@TargetApi(23)
	private static KeyInfo getKeyInfo(PrivateKey key, String provider) {
		if (Platform.HardwareStrongID.isSupported() == false || Platform.Build.VERSION.sdkInt < android.os.Build.VERSION_CODES.M) {
			return null;
		}

		if (key == null) {
			return null;
		}

		try {
			// The KeyFactory matches the key's own algorithm and comes from the provider passed
			// in, so the store named by provider is the one asked to describe the key.
			KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), provider);
			return factory.getKeySpec(key, KeyInfo.class);
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm is logged through the Dev logger and reported; with
			// keyGuardState at 9387 the loop is skipped and null is returned.
			FsLogger.Dev.e(logTag, StringDecoder.decode(""), e.toString());
			CrashReporter.getInstance().report(e);
			if ((keyGuardState ^ 0x24ab) != 0) {
				while (true) {
					int current = keyGuardState;
					int probe = current + 39;
					int next;
					if (probe != 82) {
						if (probe != 185) {
							continue;
						}
						next = ((current ^ 0x1038) >> 102) % 87;
					} else {
						next = keyGuardState * 7085;
					}
					while (true) {
						keyGuardState = next;
						next = keyGuardState * 7085;
					}
				}
			}
			return null;
		} catch (NoSuchProviderException | InvalidKeySpecException e) {
			// An unknown provider, or a key that store cannot turn into a KeyInfo, is logged and
			// reported; keyGuardCount starts at 4675, so the block below is skipped and null is
			// returned.
			FsLogger.e(logTag, StringDecoder.decode(""), e.toString());
			CrashReporter.getInstance().report(e);
			if (keyGuardCount <= 4674) {
				int count;
				while (true) {
					count = keyGuardCount;
					int probe = count + 39;
					if (probe != 40) {
						if (probe != 102) {
							if (probe != 116) {
								if (probe != 167) {
									continue;
								}
								break;
							}
						} else {
							keyGuardCount = count % 63 * 26;
						}
						keyGuardCount *= 5904;
						if (keyGuardState <= 9386) {
							while (true) {
								int current = keyGuardState;
								int step = current + 65;
								if (step != 55) {
									if (step != 80) {
										continue;
									}
									while (true) {
										keyGuardState = keyGuardState + current ^ 0x11c4;
									}
								}
								keyGuardState = current >> 101 ^ 0x7b4;
							}
						}
					}
					keyGuardCount = keyGuardCount >> 26 >> 29;
					if ((keyGuardState ^ 0x24ab) != 0) {
						while (true) {
							int current = keyGuardState;
							int step = current + 104;
							if (step != 8) {
								if (step != 138) {
									if (step != 311) {
										continue;
									}
									keyGuardState = current + current + current;
									continue;
								}
								keyGuardState = ((current ^ 0x549) >> 72) + current;
								break;
							}
							while (true) {
								keyGuardState = keyGuardState * 8 >> 91;
							}
						}
					}
					break;
				}
				while (true) {
					keyGuardCount = keyGuardCount + count >> 50 ^ 0x481;
				}
			}
			return null;
		} catch (Throwable e) {
			// Any other failure is logged, reported and turned into null as well.
			FsLogger.e(logTag, StringDecoder.decode(""), new String[] { e.toString() });
			CrashReporter.getInstance().report(e);
			return null;
		}
	}

	// 3. Check whether we are using hardware security module.
	@TargetApi(23)
	static boolean isInsideSecureHardware(PrivateKey key, String provider) {
		KeyInfo info = getKeyInfo(key, provider);
		// Without KeyInfo the answer is false, so a key that cannot be inspected is never counted
		// as hardware-backed.
		if (info == null) {
			FsLogger.Dev.d(logTag, StringDecoder.decode(""));
			return false;
		}

		// The flag comes straight from KeyInfo, and the same value is appended to the debug
		// message.
		boolean value = info.isInsideSecureHardware();
		FsLogger.Dev.d(logTag, StringDecoder.decode("") + value);
		return value;
	}

}
