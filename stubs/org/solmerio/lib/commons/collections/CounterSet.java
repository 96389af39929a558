/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.collections;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Counts how often each key occurs. */
public class CounterSet<E> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The count of each key. */
	private final LinkedHashMap<E, Integer> counts = new LinkedHashMap<>();

	/** Creates a counter set that counts nothing. */
	private CounterSet() {
	}

	/** Creates a counter set that counts the key the given number of times. */
	public CounterSet(E key, int count) {
		counts.put(key, count);
	}

	/** Returns a counter set that counts nothing. */
	public static <E> CounterSet<E> empty() {
		return new CounterSet<>();
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object other) {
		return other instanceof CounterSet<?> that && counts.equals(that.counts);
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return counts.hashCode();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return counts.toString();
	}
}
