package com.melnevo.index.metadata.abap;

import org.jspecify.annotations.Nullable;
import org.solmerio.lib.commons.collections.CounterSet;

/** The type of an ABAP program. */
public enum EAbapProgramType {

	/** A report that can be run. */
	EXECUTABLE_PROGRAM,

	/** A program included by others. */
	INCLUDE_PROGRAM,

	/** A module pool of dialog screens. */
	MODULE_POOL,

	/** A function group. */
	FUNCTION_GROUP,

	/** A subroutine pool. */
	SUBROUTINE_POOL,

	/** An interface pool. */
	INTERFACE_POOL,

	/** A class pool. */
	CLASS_POOL,

	/** A type pool. */
	TYPE_POOL;

	/** Returns an empty metric for null, else the program type's name counted once. */
	public static CounterSet<String> toMetric(@Nullable EAbapProgramType value) {
		// Null yields an empty set, not a missing entry, so the metric exists for every file; the
		// counted key is the constant's name.
		return value == null ? CounterSet.empty() : new CounterSet<>(value.name(), 1);
	}
}
