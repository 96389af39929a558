/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** An ordered list of key-value pairs. */
public class PairList<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The keys, in the order they were added. */
	private final ArrayList<K> keys = new ArrayList<>();

	/** The values, at the index of their key. */
	private final ArrayList<V> values = new ArrayList<>();

	/** Adds a pair at the end. */
	public void add(K key, V value) {
		keys.add(key);
		values.add(value);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object other) {
		return other instanceof PairList<?, ?> that && keys.equals(that.keys) && values.equals(that.values);
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return List.of(keys, values).hashCode();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringJoiner joiner = new StringJoiner(", ", "[", "]");
		for (int i = 0; i < keys.size(); i++) {
			joiner.add("(" + keys.get(i) + ", " + values.get(i) + ")");
		}
		return joiner.toString();
	}
}
