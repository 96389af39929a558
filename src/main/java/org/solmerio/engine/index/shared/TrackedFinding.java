package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;

import org.solmerio.engine.commons.findings.location.ElementLocation;
import org.solmerio.engine.commons.findings.location.QualifiedNameLocation;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.lib.commons.compare.ComparableUtils;
import org.solmerio.lib.commons.io.SerializationUtils;
import org.solmerio.lib.commons.test.IndexValueClass;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * A finding that has an identifier that links it to its predecessors and successors in previous and future commits and
 * thus tracks its "life time".
 */
@IndexValueClass(containedInBackup = true)
public class TrackedFinding extends IndexFinding implements Comparable<TrackedFinding> {

	/**
	 * Fixed serialization version; Java default serialization is refused anyway by writeObject and
	 * readObject, so JSON is the persisted form.
	 */
	private static final long serialVersionUID = 1L;

	/** Property name for {@link #getId()}. */
	protected static final String ID_PROPERTY = "id";

	/** Property name for {@link #getBirthCommit()}. */
	protected static final String BIRTH_PROPERTY = "birth";

	/** Property name for {@link #getDeathCommit()}. */
	protected static final String DEATH_PROPERTY = "death";

	/** The partition in the finding index in which this finding is contained. */
	@JsonIgnore
	private final String findingIndexPartition;

	/**
	 * The unique identifier of this finding instance. This is shared by all findings that belong to the same finding
	 * instance as reported in other commits.
	 */
	@JsonProperty
	private final String id;

	/** The commit in which the finding has been reported the first time. */
	@JsonProperty
	private final CommitDescriptor birth;

	/**
	 * The commit in which the finding disappeared. This is <code>null</code> iff the finding is still existent.
	 */
	@JsonProperty
	private @Nullable CommitDescriptor death;

	/** Creates a new tracked finding. */
	public TrackedFinding(IndexFinding finding, String id, CommitDescriptor birth,
			String findingIndexPartition, CodeScopeName codeScopeNameFallback) {
		// A null death commit means the finding is still alive.
		this(finding, id, birth, findingIndexPartition, null, codeScopeNameFallback);
	}

	/**
	 * The code scope name is taken from the wrapped finding; the fallback is used only when that
	 * finding has none.
	 */
	public TrackedFinding(IndexFinding finding, String id, CommitDescriptor birth,
			String findingIndexPartition, CommitDescriptor death, CodeScopeName codeScopeNameFallback) {
		super(finding);
		this.id = id;
		this.birth = birth;
		this.findingIndexPartition = findingIndexPartition;
		this.death = death;

		// Reads the field copied by super(finding), so the check must come after the super call.
		if (codeScopeName == null) {
			// Afterwards the code scope name is never null, which getCodeScopeName relies on.
			codeScopeName = Objects.requireNonNull(codeScopeNameFallback,
					"Original finding did not have a code scope name configured," +
							" and no fallback value provided."
			);
		}
	}

	/** Copy constructor. */
	public TrackedFinding(TrackedFinding other) {
		super(other);
		this.id = other.id;
		this.birth = other.birth;
		this.death = other.death;
		this.findingIndexPartition = other.findingIndexPartition;
	}

	/** Constructor required for JSON deserialization. */
	@JsonCreator
	public TrackedFinding(@JsonProperty String groupName, @JsonProperty String categoryName,
			@JsonProperty String message, @JsonProperty ElementLocation location,
			@JsonProperty String id, @JsonProperty CommitDescriptor birth,
			@JsonProperty CommitDescriptor death,
			@JsonProperty CodeScopeName codeScopeName) {

		// Findings restored from JSON have no partition, because it is ignored by JSON, so
		// getFindingIndexPartition returns null for them.
		super(groupName, categoryName, message, location);
		this.id = id;
		this.birth = birth;
		this.death = death;
		this.findingIndexPartition = null;
		// Unlike the other constructors there is no fallback: JSON without a code scope name is
		// rejected.
		this.codeScopeName = Objects.requireNonNull(codeScopeName, "codeScopeName");
	}

	/** @see #id */
	public String getId() {
		return id;
	}

	/**
	 * The code scope name of a tracked finding cannot be overwritten.
	 */
	@Override
	@Deprecated
	public void setCodeScopeName(CodeScopeName codeScopeName) {
		// Always throws, so the scope name fixed at construction cannot change.
		throw new UnsupportedOperationException("Overwriting the code scope is not supported");
	}

	@Override
	@JsonGetter("codeScopeName")
	public @NonNull CodeScopeName getCodeScopeName() {
		// Exposed to JSON under "codeScopeName", which is the key the JSON constructor reads back.
		return Objects.requireNonNull(super.getCodeScopeName());
	}

	/**
	 * Returns a string representation of this finding that includes its {@link #id}.
	 */
	public String toStringWithId() {
		return super.toString() + " (" + id + ")";
	}

	/** @see #birth */
	public CommitDescriptor getBirthCommit() {
		return birth;
	}

	/** @see #findingIndexPartition */
	public String getFindingIndexPartition() {
		return findingIndexPartition;
	}

	/** @see #death */
	public CommitDescriptor getDeathCommit() {
		return death;
	}

	/** Sets the {@link #death} attribute. */
	public void setDeathCommit(CommitDescriptor death) {
		this.death = death;
	}

	/**
	 * Returns whether this finding is alive, i.e. it still occurs.
	 */
	public boolean isAlive() {
		return death == null;
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(TrackedFinding other) {
		// Orders only by ID, which matches equals. For findings from one class, compareTo
		// returning 0 means they are equal.
		return id.compareTo(other.id);
	}

	/** Returns the qualified group name of this finding. */
	public String getQualifiedGroupName() {
		return getCategoryName() + '/' + getGroupName();
	}

	/** {@link Comparator} that compares the locations of tracked findings. */
	public static class LocationComparator implements Comparator<TrackedFinding> {

		/** A shared instance. */
		public static final LocationComparator INSTANCE = new LocationComparator();

		/** {@link Comparator} for {@link TextRegionLocation}s. */
		private static final Comparator<TextRegionLocation> BY_SPANNED_LINES = Comparator.comparingInt(TextRegionLocation::getRawStartLine)
				.thenComparingInt(TextRegionLocation::getRawEndLine);

		/** {@link Comparator} for {@link QualifiedNameLocation}s. */
		private static final Comparator<QualifiedNameLocation> BY_QUALIFIED_NAME = Comparator.comparing(QualifiedNameLocation::getQualifiedName);

		/** {@inheritDoc} */
		@Override
		public int compare(TrackedFinding firstFinding, TrackedFinding secondFinding) {
			ElementLocation firstLocation = firstFinding.getLocation();
			ElementLocation secondLocation = secondFinding.getLocation();

			// File path is the primary key; the line range and qualified name only break ties
			// within one file.
			int pathComparison = firstLocation.getUniformPath()
					.compareTo(secondLocation.getUniformPath());
			if (pathComparison != 0) {
				return pathComparison;
			}

			// Text region locations are ordered by start line, then end line, and on a type
			// mismatch the TextRegionLocation side is placed first, as the helper name suggests.
			int textRegionComparison = ComparableUtils.comparedIfTypeFirst(firstLocation,
					secondLocation, TextRegionLocation.class, BY_SPANNED_LINES);
			if (textRegionComparison != 0) {
				return textRegionComparison;
			}

			// Qualified name locations are compared by name and go last when only one side has
			// that type; other location types in the same file may compare as 0.
			return ComparableUtils.comparedIfTypeLast(firstLocation, secondLocation,
					QualifiedNameLocation.class, BY_QUALIFIED_NAME);
		}

	}

	/**
	 * Comparator which sorts first by {@link LocationComparator#INSTANCE}, then by ID.
	 */
	public static final Comparator<TrackedFinding> BY_LOCATION_AND_ID =
			LocationComparator.INSTANCE.thenComparing(TrackedFinding::getId);

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		// We assume that findings with the same id are equal.
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TrackedFinding that = (TrackedFinding) o;
		// Everything except the ID is ignored, so two findings with equal IDs but different
		// locations or death commits are equal. The hashCode below must stay in line with this.
		return id.equals(that.id);
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// We assume that findings with the same id are equal.
		return id.hashCode();
	}

	/**
	 * A TrackedFinding must not be serialized via default serialization.
	 */
	@SuppressWarnings("unused")
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Both writing and reading are blocked so persistence goes only through JSON.
		SerializationUtils.unsupportedWriteObject(out,
				"TrackedFinding should not be serialized via default serialization");
	}

	/**
	 * A TrackedFinding must not be deserialized via default serialization.
	 */
	@SuppressWarnings("unused")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		SerializationUtils.unsupportedReadObject(in,
				"TrackedFinding should not be deserialized via default serialization");
	}

	/** Builder for {@link TrackedFinding}. */
	public static class Builder {

		/**
		 * From this finding, the code scope name will be read, if present. Otherwise
		 * {@link #codeScopeNameFallback} is used.
		 */
		private IndexFinding originalIndexFinding;

		/** Tracked finding used as original finding if {@link #originalIndexFinding} is not set. */
		private TrackedFinding originalTrackedFinding;

		/**
		 * Used as {@link TrackedFinding#id}.
		 */
		private String id;

		/**
		 * Used as {@link TrackedFinding#findingIndexPartition}.
		 */
		private String findingIndexPartition;

		/**
		 * Used as {@link TrackedFinding#birth}.
		 */
		private CommitDescriptor birthCommit;

		/**
		 * Used as {@link TrackedFinding#death}.
		 */
		private CommitDescriptor deathCommit;

		/**
		 * This is the {@link CodeScopeName} used if the original finding does not define a code scope
		 * name.
		 */
		private CodeScopeName codeScopeNameFallback;

		/**
		 * Private, so instances come only from the two from factories.
		 */
		private Builder() {

		}

		/**
		 * Builder from an {@link IndexFinding}. The id will not be set and must be provided, e.g. via
		 * {@link #withId(String)}.
		 */
		public static Builder from(IndexFinding indexFinding) {
			// The ID, partition and birth commit must still be set, or build throws.
			Builder builder = new Builder();
			builder.originalIndexFinding = indexFinding;

			return builder;
		}

		/**
		 * Builder from an existing {@link TrackedFinding}, will copy the id, findingIndexPartition, birthCommit and
		 * deathCommit. DeathCommit can be overridden via {@link #withDeathCommit(CommitDescriptor)}.
		 */
		public static Builder from(TrackedFinding trackedFinding) {
			Builder builder = new Builder();
			builder.originalTrackedFinding = trackedFinding;
			// Copied directly, so the ID, partition, birth and death carry over unless overridden
			// with the with methods.
			builder.id = trackedFinding.id;
			builder.findingIndexPartition = trackedFinding.findingIndexPartition;
			builder.birthCommit = trackedFinding.birth;
			builder.deathCommit = trackedFinding.death;

			return builder;
		}

		/**
		 * Sets {@link TrackedFinding#id}.
		 */
		public Builder withId(String id) {
			this.id = id;
			return this;
		}

		/**
		 * Sets {@link TrackedFinding#findingIndexPartition}.
		 */
		public Builder withFindingIndexPartition(String findingIndexPartition) {
			this.findingIndexPartition = findingIndexPartition;
			return this;
		}

		/**
		 * Sets {@link TrackedFinding#birth}.
		 */
		public Builder withBirthCommit(CommitDescriptor birthCommit) {
			this.birthCommit = birthCommit;
			return this;
		}

		/**
		 * Sets {@link TrackedFinding#death}. Do not call this method, if the {@link TrackedFinding} has no death.
		 */
		public Builder withDeathCommit(CommitDescriptor deathCommit) {
			this.deathCommit = deathCommit;
			return this;
		}

		/**
		 * This value will be used as the code scope name if the original {@link IndexFinding} did not
		 * specify one. Must be provided in that case.
		 */
		public Builder withCodeScopeNameFallback(CodeScopeName codeScopeNameFallback) {
			this.codeScopeNameFallback = codeScopeNameFallback;
			return this;
		}

		/**
		 * Creates a tracked finding.
		 */
		public TrackedFinding build() {
			// If both originals are set, the IndexFinding wins; if neither is set, the null
			// original fails in the constructor.
			IndexFinding originalFinding = Optional.ofNullable(originalIndexFinding)
					.orElse(originalTrackedFinding);

			// These three fail fast with NullPointerException; the death commit may stay null for
			// a living finding, and the fallback is checked only when needed.
			Preconditions.checkNotNull(id);
			Preconditions.checkNotNull(birthCommit);
			Preconditions.checkNotNull(findingIndexPartition);

			return new TrackedFinding(originalFinding, id, birthCommit, findingIndexPartition, deathCommit,
					codeScopeNameFallback);
		}
	}
}
