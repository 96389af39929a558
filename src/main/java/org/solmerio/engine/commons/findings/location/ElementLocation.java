package org.solmerio.engine.commons.findings.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/** The location of a whole file. Stored in JSON with its class, so that a subclass comes back as itself. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class ElementLocation implements Serializable {

	/**
	 * The JSON also carries the fully qualified class name, so renaming or moving any location
	 * class makes earlier JSON unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** The uniform path of the file. */
	@JsonProperty
	private final String uniformPath;

	/** Creates the location of the file. */
	@JsonCreator
	public ElementLocation(@JsonProperty String uniformPath) {
		this.uniformPath = uniformPath;
	}

	/** See {@link #uniformPath}. */
	public String getUniformPath() {
		return uniformPath;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Subclasses append their parts after a colon, so the path always leads the text.
		return uniformPath;
	}
}
