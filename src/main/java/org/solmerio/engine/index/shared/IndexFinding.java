package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.jspecify.annotations.Nullable;
import org.solmerio.engine.commons.findings.location.ElementLocation;

/** A finding as it is stored in the finding index. */
public class IndexFinding implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The name of the finding's group. */
	@JsonProperty
	private final String groupName;

	/** The name of the finding's category. */
	@JsonProperty
	private final String categoryName;

	/** The message of the finding. */
	@JsonProperty
	private final String message;

	/** Where the finding is. */
	@JsonProperty
	private final ElementLocation location;

	/** The code scope the finding belongs to, or null if it is not known. */
	protected @Nullable CodeScopeName codeScopeName;

	/** Creates a finding without a code scope. */
	public IndexFinding(String groupName, String categoryName, String message, ElementLocation location) {
		// These four are fixed here; only the code scope may change afterwards, through its
		// setter.
		this.groupName = groupName;
		this.categoryName = categoryName;
		this.message = message;
		this.location = location;
	}

	/** Copy constructor. */
	public IndexFinding(IndexFinding other) {
		// Shares the location object rather than copying it; the code scope is set afterwards
		// because the other constructor leaves it null.
		this(other.groupName, other.categoryName, other.message, other.location);
		this.codeScopeName = other.codeScopeName;
	}

	/** See {@link #groupName}. */
	public String getGroupName() {
		return groupName;
	}

	/** See {@link #categoryName}. */
	public String getCategoryName() {
		return categoryName;
	}

	/** See {@link #location}. */
	public ElementLocation getLocation() {
		return location;
	}

	/** See {@link #codeScopeName}. */
	public @Nullable CodeScopeName getCodeScopeName() {
		return codeScopeName;
	}

	/** See {@link #codeScopeName}. */
	public void setCodeScopeName(CodeScopeName codeScopeName) {
		this.codeScopeName = codeScopeName;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Category comes before group: category "C", group "G", message "m" at "p" print as "C/G:
		// m at p".
		return categoryName + "/" + groupName + ": " + message + " at " + location;
	}
}
