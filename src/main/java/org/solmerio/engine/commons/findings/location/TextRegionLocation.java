package org.solmerio.engine.commons.findings.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The location of a range of lines in a file. */
public class TextRegionLocation extends ElementLocation {

	private static final long serialVersionUID = 1L;

	/** The first line of the region. */
	@JsonProperty
	private final int rawStartLine;

	/** The last line of the region. */
	@JsonProperty
	private final int rawEndLine;

	/** Creates the location of the lines in the file. */
	@JsonCreator
	public TextRegionLocation(@JsonProperty String uniformPath, @JsonProperty int rawStartLine,
			@JsonProperty int rawEndLine) {
		super(uniformPath);
		this.rawStartLine = rawStartLine;
		this.rawEndLine = rawEndLine;
	}

	/** See {@link #rawStartLine}. */
	public int getRawStartLine() {
		return rawStartLine;
	}

	/** See {@link #rawEndLine}. */
	public int getRawEndLine() {
		return rawEndLine;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return super.toString() + ":" + rawStartLine + "-" + rawEndLine;
	}
}
