/*
 * Module initializer whose entry class, entry method, name and version are read from StringTable
 * by initConfig during class loading. initialize() invokes the entry method, forwards its Boolean
 * result to RandomLongSource.flagNextLong, and returns the module name with a fresh SensorsModule
 * payload; getNativeLibName returns null.
 */
package com.tortazo.threatmetrix;

import app.security.RandomLongSource;
import security.SensorsModule;
import security.StringTable;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initializes a module by reflecting into the module's entry point handler and invoking it.
 */
public class TMXSensorsInitializer implements TMXModuleInitializerInterface {

	/**
	 * Written only by initConfig; initialize() reads the two entry names and returns moduleName,
	 * while getModuleVersion returns moduleVersion.
	 */
	static String entryClassName;
	static String entryMethodName;
	static String moduleName;
	static String moduleVersion;
	// counters driving the guarded state scrambling blocks
	public static int sensorState = 2915;
	public static int phase;

	static {
		StringTable.seedA = 7599;
		phase = 3772;
		StringTable.seedB = 7670;
		// initConfig runs at class load, so the fields are filled before any instance method can
		// read them.
		initConfig(false);
	}

	/**
	 * Passing true runs the body twice, the first pass via a call with false; the values from the
	 * second pass remain.
	 */
	public static void initConfig(boolean aRecursive) {
		if(aRecursive) {
			initConfig(false);
		}
		String clsName = StringTable.$("");
		int initial = sensorState;
		if (initial <= 2914) {
			while (sensorState + 78 != 65) {}
			while (true) {
				sensorState = sensorState >> 62 >> 42;
			}
		}
		entryClassName = clsName;
		if ((phase ^ 0xebc) != 0) {
			if (initial <= 2914) {
				int state;
				while (true) {
					state = sensorState;
					int key = state + 39;
					int next;
					if (key != 72) {
						if (key != 250) {
							if (key != 394) {
								if (key != 477) {
									continue;
								}
								break;
							}
							next = (state ^ 0xe16) + state ^ 0xbdd;
						} else {
							sensorState = state ^ 0x44f;
							next = sensorState * 29 % 2;
						}
					} else {
						next = sensorState * 29 % 2;
					}
					sensorState = next;
					break;
				}
				while (true) {
					sensorState = (sensorState * 108 ^ 0x1525) + state;
					sensorState = sensorState * 29 % 2;
				}
			}
			int current;
			do {
				current = phase;
			} while (current + 26 != 55);
			phase = (current ^ 0xd49) % 64;
		}
		moduleName = StringTable.$("");
		moduleVersion = StringTable.$("");
		entryMethodName = StringTable.$("");
	}

	/* (non-Javadoc)
	 * @see com.tortazo.threatmetrix.TMXModuleInitializerInterface#getNativeLibName()
	 */
	@Override
	public String getNativeLibName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.tortazo.threatmetrix.TMXModuleInitializerInterface#getModuleVersion()
	 */
	@Override
	public String getModuleVersion() {
		return moduleVersion;
	}

	/* (non-Javadoc)
	 * @see com.tortazo.threatmetrix.TMXModuleInitializerInterface#initialize()
	 */
	@Override
	public Pair<String, Object> initialize() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
	InvocationTargetException {
		// Class.forName throws ClassNotFoundException if the resolved name matches no class, and
		// getMethod requires a public no-argument method; invoke(null) requires it to be static.
		Class<?> clazz = Class.forName(entryClassName);
		Method m = clazz.getMethod(entryMethodName);
		Object result = m.invoke(null);
		// Casting to Boolean fails with ClassCastException for any other return type, so no
		// payload is built.
		RandomLongSource.flagNextLong((Boolean)result);
		SensorsModule sensorsModule = new SensorsModule();
		return new Pair<String, Object>(moduleName, sensorsModule.createPayload());
	}
}
