/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.collections;

import java.util.AbstractList;
import java.util.List;

/** A read-only view of a list; changes to the list show through. */
public class UnmodifiableList<E> extends AbstractList<E> {

	/** The viewed list. */
	private final List<E> list;

	/** Creates a view of the list. */
	UnmodifiableList(List<E> list) {
		this.list = list;
	}

	/** {@inheritDoc} */
	@Override
	public E get(int index) {
		return list.get(index);
	}

	/** {@inheritDoc} */
	@Override
	public int size() {
		return list.size();
	}
}
