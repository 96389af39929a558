package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * The name of a code scope; stored in JSON as the plain string.
 *
 * @param name the name
 */
public record CodeScopeName(@JsonValue String name) implements Serializable {

	/** Creates the name; Jackson reads it from the plain string. */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public CodeScopeName {
	}
}
