/*
 * initialize returns a pair of a string and an object, and passes reflection failures straight to
 * its caller as checked exceptions.
 */
package com.tortazo.threatmetrix;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;

/** A module that the SDK starts: its native library, its version, and its entry, run by reflection. */
public interface TMXModuleInitializerInterface {
	String getNativeLibName();

	String getModuleVersion();

	Pair<String, Object> initialize() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
	InvocationTargetException;
}
