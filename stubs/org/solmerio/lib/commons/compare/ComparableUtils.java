/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.compare;

import java.util.Comparator;

/** Helpers for comparing objects of which only some have a given type. */
public class ComparableUtils {

	/**
	 * Compares with the comparator when both objects have the type; otherwise the one that has it comes first, and
	 * when neither has it they compare as 0.
	 */
	public static <T> int comparedIfTypeFirst(Object a, Object b, Class<T> type, Comparator<? super T> comparator) {
		return comparedIfType(a, b, type, comparator, -1);
	}

	/** Like {@link #comparedIfTypeFirst}, but the one that has the type comes last. */
	public static <T> int comparedIfTypeLast(Object a, Object b, Class<T> type, Comparator<? super T> comparator) {
		return comparedIfType(a, b, type, comparator, 1);
	}

	/** Compares as the two methods above; the sign tells on which side the one with the type goes. */
	private static <T> int comparedIfType(Object a, Object b, Class<T> type, Comparator<? super T> comparator,
			int sideOfType) {
		boolean aHasType = type.isInstance(a);
		boolean bHasType = type.isInstance(b);
		if (aHasType && bHasType) {
			return comparator.compare(type.cast(a), type.cast(b));
		}
		return sideOfType * Boolean.compare(aHasType, bHasType);
	}
}
