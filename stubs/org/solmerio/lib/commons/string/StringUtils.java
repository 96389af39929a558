/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.string;

import java.util.List;

/** Helpers for strings. */
public class StringUtils {

	/** Removes the suffix from the end of the string, if it ends with it. */
	public static String stripSuffix(String string, String suffix) {
		if (string.endsWith(suffix)) {
			return string.substring(0, string.length() - suffix.length());
		}
		return string;
	}

	/** Splits the string into lines at \n, \r\n and \r. */
	public static List<String> splitLinesAsList(String string) {
		return List.of(string.split("\\r\\n|\\r|\\n"));
	}
}
