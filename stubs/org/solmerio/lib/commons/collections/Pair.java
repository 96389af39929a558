/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.collections;

/** Two values held together. */
public class Pair<A, B> {

	/** The first value. */
	private final A first;

	/** The second value. */
	private final B second;

	/** Creates a pair. */
	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	/** Returns the first value. */
	public A getFirst() {
		return first;
	}

	/** Returns the second value. */
	public B getSecond() {
		return second;
	}
}
