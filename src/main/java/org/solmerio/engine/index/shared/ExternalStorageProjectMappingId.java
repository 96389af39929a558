package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.UUID;

/**
 * The immutable ID under which a project's data is kept on external storage, a random UUID; stored in JSON as the
 * plain string.
 *
 * @param id the UUID
 */
public record ExternalStorageProjectMappingId(@JsonValue UUID id) implements Serializable {

	/** Creates the ID; Jackson reads it from the plain string. */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public ExternalStorageProjectMappingId {
	}

	/** Creates a new random ID. */
	public static ExternalStorageProjectMappingId create() {
		// A random type-4 UUID, so two calls practically never give equal IDs; JSON holds its
		// 36-character string form.
		return new ExternalStorageProjectMappingId(UUID.randomUUID());
	}
}
