package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A commit on a branch.
 *
 * @param branchName the name of the branch
 * @param timestamp  the time of the commit
 */
public record CommitDescriptor(@JsonProperty String branchName, @JsonProperty long timestamp)
		implements Serializable {

	/** Creates the descriptor; Jackson reads it from its two properties. */
	@JsonCreator
	public CommitDescriptor {
	}
}
