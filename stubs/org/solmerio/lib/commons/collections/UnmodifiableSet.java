/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.collections;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/** A read-only view of a set; changes to the set show through. */
public class UnmodifiableSet<E> extends AbstractSet<E> {

	/** The viewed set, wrapped so that it cannot be changed through this view. */
	private final Set<E> set;

	/** Creates a view of the set. */
	UnmodifiableSet(Set<E> set) {
		this.set = Collections.unmodifiableSet(set);
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<E> iterator() {
		return set.iterator();
	}

	/** {@inheritDoc} */
	@Override
	public int size() {
		return set.size();
	}
}
