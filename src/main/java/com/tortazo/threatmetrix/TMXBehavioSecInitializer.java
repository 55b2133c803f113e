/*
 * Module initializer whose entry class, entry method, module name and version are resolved through
 * ModuleData when the class loads. initialize() calls the entry method reflectively, passes its
 * Boolean result to RandomLongSource.flagNextLong, and returns the module name paired with a new
 * ModuleData payload; getNativeLibName returns null.
 */
package com.tortazo.threatmetrix;

import app.security.RandomLongSource;
import security.ModuleData;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TMXBehavioSecInitializer implements TMXModuleInitializerInterface {

	static String entryClassName;
	static String entryMethodName;
	static String moduleName;
	static String moduleVersion;
	// counters driving the guarded state scrambling blocks
	public static int initState;
	public static int counter;

	static {
		ModuleData.seedA = 3112;
		initState = 7114;
		counter = 7202;
		ModuleData.seedB = 8335;
		initConfig(false);
	}

	/**
	 * With aRecursive set, it runs its own body twice, first through a call with false; the fields
	 * keep the values from the second run.
	 */
	public static void initConfig(boolean aRecursive) {
		if (aRecursive) {
			initConfig(false);
		}
		moduleName = ModuleData.resolve("");
		if (initState <= 7113) {
			while (initState + 26 != 25) {}
			while (true) {
				initState *= 1131;
			}
		}
		moduleVersion = ModuleData.resolve("");
		String clsName = ModuleData.resolve("");
		if (initState <= 7113) {
			while (true) {
				int state = initState;
				int key = state + 39;
				if (key != 4) {
					if (key != 193) {
						if (key != 349) {
							continue;
						}
						initState = state >> 114 >> 87 ^ 0x1531;
						continue;
					}
					while (true) {
						initState *= 8322;
					}
				}
				while (true) {
					initState = initState * 64 % 110 % 73;
				}
			}
		}
		entryClassName = clsName;
		entryMethodName = ModuleData.resolve("");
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
		// getMethod finds only a public method taking no arguments, and invoke(null) works only if
		// that method is static; an exception thrown inside it arrives wrapped in
		// InvocationTargetException.
		Class<?> clazz = Class.forName(entryClassName);
		Method m = clazz.getMethod(entryMethodName);
		Object result = m.invoke(null);
		// A result that is not a Boolean throws ClassCastException here, before any payload is
		// built.
		RandomLongSource.flagNextLong((Boolean)result);
		ModuleData moduleData = new ModuleData();
		return new Pair<String, Object>(moduleName, moduleData.createPayload());
	}
}
