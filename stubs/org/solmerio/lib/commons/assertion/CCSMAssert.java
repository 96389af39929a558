/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.assertion;

import java.util.function.Supplier;

/** Assertions that throw an {@link AssertionError} with the given message when their condition is broken. */
public class CCSMAssert {

	/** Asserts that the object is not null. */
	public static void isNotNull(Object object, Supplier<String> message) {
		isFalse(object == null, message);
	}

	/** Asserts that the string is not empty. */
	public static void isNotEmpty(String string, String message) {
		isFalse(string.isEmpty(), () -> message);
	}

	/** Asserts that the condition is false. */
	public static void isFalse(boolean condition, Supplier<String> message) {
		if (condition) {
			throw new AssertionError(message.get());
		}
	}
}
