package com.melnevo.index.metadata.abap;

import java.util.Arrays;

import org.jspecify.annotations.Nullable;

/** The compatibility contract under which an ABAP object is released. */
public enum ECompatibilityContract {

	/** Contract C0. */
	C0,

	/** Contract C1. */
	C1,

	/** Contract C2. */
	C2,

	/** Contract C3. */
	C3,

	/** Contract C4. */
	C4;

	/** Returns the contract of the given name, ignoring case, or null for an unknown name. */
	public static @Nullable ECompatibilityContract getCompatibilityContract(String name) {
		// Compares ignoring case, so "c1" gives C1; unlike valueOf, an unknown name returns null
		// instead of throwing.
		return Arrays.stream(values()).filter(contract -> contract.name().equalsIgnoreCase(name)).findFirst()
				.orElse(null);
	}
}
