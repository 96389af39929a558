package com.melnevo.commons.utils;

import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.solmerio.lib.commons.collections.Pair;

/** Reads lines of parameter files, each of the form "name value". */
public class ParameterFileUtils {

	/**
	 * Returns the parameter name of the line, which runs up to the first white space, and its trimmed value (empty if
	 * there is none), or null if the name is not one of the given names.
	 */
	public static @Nullable Pair<String, String> findParameterNameAndValue(String line, Set<String> names) {
		// Splits at the first white-space character only: "name  a b" gives "name" and " a b",
		// stripped to "a b" below.
		String[] nameAndValue = line.split("\\s", 2);
		if (!names.contains(nameAndValue[0])) {
			return null;
		}
		String value = nameAndValue.length > 1 ? nameAndValue[1].strip() : "";
		return new Pair<>(nameAndValue[0], value);
	}
}
