/*
 * Eager singleton whose only member is a native method that registers an object under a name.
 */
package com.selnorio.weapp;

public class WEJNIHelper {

	private static WEJNIHelper mInstance = new WEJNIHelper();

	private WEJNIHelper() {

	}

	public static WEJNIHelper instance() {
		return mInstance;
	}

	public native void registerJavaObject(String name, Object object);
}
