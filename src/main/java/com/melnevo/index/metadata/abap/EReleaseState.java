package com.melnevo.index.metadata.abap;

import java.util.Arrays;

import org.jspecify.annotations.Nullable;

/** The release state of an ABAP object. */
public enum EReleaseState {

	/** Released for use. */
	RELEASED,

	/** Released, but no longer to be used. */
	DEPRECATED,

	/** Not released. */
	NOT_RELEASED;

	/** Returns the release state of the given name, ignoring case, or null for an unknown name. */
	public static @Nullable EReleaseState getReleaseStateFromName(String name) {
		// Case is ignored, so "Deprecated" gives DEPRECATED; an unknown name gives null instead of
		// valueOf's exception.
		return Arrays.stream(values()).filter(state -> state.name().equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
