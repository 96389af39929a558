/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.system;

/** Access to the JVM's system properties. */
public class SystemProperties {

	/** Returns the property's value, or null when it is unset; an empty key reads as unset. */
	public static String get(String key) {
		if (key.isEmpty()) {
			return null;
		}
		return System.getProperty(key);
	}

	/** Sets the property to the value. */
	public static void set(String key, String value) {
		System.setProperty(key, value);
	}
}
