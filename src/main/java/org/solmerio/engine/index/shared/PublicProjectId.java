package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * An ID under which users address a project; stored in JSON as the plain string and ordered by it.
 *
 * @param id the ID string
 */
public record PublicProjectId(@JsonValue String id) implements Serializable, Comparable<PublicProjectId> {

	/** Creates the ID; Jackson reads it from the plain string. */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public PublicProjectId {
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(PublicProjectId other) {
		// Orders by UTF-16 code units, so case matters: "Shop" sorts before "apple".
		return id.compareTo(other.id);
	}

	/** Returns the ID string. */
	@Override
	public String toString() {
		// The bare ID, the same text Jackson writes, with no record wrapper around it.
		return id;
	}
}
