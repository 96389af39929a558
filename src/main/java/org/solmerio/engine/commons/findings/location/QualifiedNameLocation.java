package org.solmerio.engine.commons.findings.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The location of an element by its qualified name in a file. */
public class QualifiedNameLocation extends ElementLocation {

	private static final long serialVersionUID = 1L;

	/** The qualified name of the element. */
	@JsonProperty
	private final String qualifiedName;

	/** Creates the location of the named element in the file. */
	@JsonCreator
	public QualifiedNameLocation(@JsonProperty String uniformPath, @JsonProperty String qualifiedName) {
		super(uniformPath);
		this.qualifiedName = qualifiedName;
	}

	/** See {@link #qualifiedName}. */
	public String getQualifiedName() {
		return qualifiedName;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Example: path "src/a.abap" and name "Z_A" print as "src/a.abap:Z_A", with the path from
		// the superclass first.
		return super.toString() + ":" + qualifiedName;
	}
}
