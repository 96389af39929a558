package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.UUID;

/**
 * The immutable internal ID of a project, a random UUID; stored in JSON as the plain string.
 *
 * @param id the UUID
 */
public record InternalProjectId(@JsonValue UUID id) implements Serializable {

	/** Creates the ID; Jackson reads it from the plain string. */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public InternalProjectId {
	}

	/** Creates a new random ID. */
	public static InternalProjectId create() {
		// Each call yields a fresh random UUID; two IDs are equal exactly when their UUIDs are, as
		// for any record component.
		return new InternalProjectId(UUID.randomUUID());
	}
}
