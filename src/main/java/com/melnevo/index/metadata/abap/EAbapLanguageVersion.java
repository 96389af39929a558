package com.melnevo.index.metadata.abap;

import org.jspecify.annotations.Nullable;
import org.solmerio.lib.commons.collections.CounterSet;

/** The ABAP language version that a program is written in. */
public enum EAbapLanguageVersion {

	/** Standard ABAP. */
	STANDARD,

	/** ABAP for key users. */
	KEY_USER,

	/** ABAP for cloud development. */
	CLOUD_DEVELOPMENT;

	/** Returns an empty metric for null, else the language version's name counted once. */
	public static CounterSet<String> toMetric(@Nullable EAbapLanguageVersion value) {
		// The constant's name is what gets counted, so renaming a constant changes the metric's
		// values.
		return value == null ? CounterSet.empty() : new CounterSet<>(value.name(), 1);
	}
}
