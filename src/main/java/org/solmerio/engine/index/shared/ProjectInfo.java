package org.solmerio.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.melnevo.commons.lang.ToStringHelpers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.solmerio.lib.commons.collections.CollectionUtils;
import org.solmerio.lib.commons.collections.UnmodifiableList;
import org.solmerio.lib.commons.test.IndexValueClass;
import org.jetbrains.annotations.TestOnly;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Object holding all info of a project except the list of branches. The project info is persisted and must be
 * backwards compatible.
 */
@IndexValueClass
public class ProjectInfo implements Serializable, Comparable<ProjectInfo> {

    private static final long serialVersionUID = 1L;

    /** Internal name of the artificial maintenance project. */
    public static final String MAINTENANCE_PROJECT_INTERNAL_NAME = "##maintenance##";

    /** An immutable UUID which is fixed for a project. */
    @JsonProperty
    private final @Nullable InternalProjectId internalId;

    /**
     * The branch that is preselected to be loaded by default for this project. If no branch is selected, the
     * <i>master</i> branch should be loaded.
     */
    @JsonProperty
    private @Nullable String preselectedUIBranch;

    /**
     * The branch that is used when creating new jobs for this project. If no branch is selected, the
     * <i>master</i> branch should be used.
     */
    @JsonProperty
    private @Nullable String defaultBranch;

    /** An immutable UUID which is fixed for a project. */
    @JsonProperty
    private final @Nullable ExternalStorageProjectMappingId externalStorageProjectMappingId;

    /** The list of public IDs of this project. */
    @JsonProperty
    private List<PublicProjectId> publicIds;

    /** The ID of this project's parent if it has any. */
    @JsonProperty
    private @Nullable InternalProjectId parentProjectId;

    /** The name assigned to this project. */
    @JsonProperty
    private String name;

    /** The description assigned to this project. */
    @JsonProperty
    private @Nullable String description;

    /** The timestamp at which this project was created. */
    @JsonProperty
    private long creationTimestamp;

    /** The timestamp of the most recent analysis of the project. */
    @JsonProperty
    private long analysisTimestamp;

    /** True if the project is to be deleted from the server. */
    @JsonProperty
    private boolean deleting = false;

    /** True if the project is currently being re-analyzed. */
    @JsonProperty
    private boolean reanalyzing = false;

    /** True if project data from an external storage is currently being copied. */
    @JsonProperty
    private boolean copyingData = false;

    /** True if the project is configuration completed. */
    @JsonProperty
    private boolean configurationCompleted = true;

    /** Create a new {@link ProjectInfo} with the given {@link PublicProjectId}s. */
    @TestOnly
    public ProjectInfo(PublicProjectId... publicIds) {
        // Uses the first ID as the name, so at least one ID must be passed; an empty array throws
        // ArrayIndexOutOfBoundsException before any precondition runs.
        this(publicIds[0].toString(), Arrays.asList(publicIds));
    }

    /** Create a new {@link ProjectInfo} with the given name and {@link PublicProjectId}s. */
    @TestOnly
    public ProjectInfo(String name, List<PublicProjectId> publicIds) {
        // Fresh random IDs, no parent, no description, creation timestamp 1, no preselected UI
        // branch and "default" as the default branch.
        this(InternalProjectId.create(), ExternalStorageProjectMappingId.create(), name, publicIds, null, null, 1, null,
                "default");
    }

    /**
     * Create a ProjectInfo with all attributes as parameters
     *
     * @param internalId          The ProjectID, available with {@link #getInternalId()}. A new one is created if
     *                            {@code null}.
     * @param name                The name of the project.
     * @param publicIds           The list of public project IDs. At least one must be passed. The first entry is
     *                            considered to be the primary public ID of this project, available with
     *                            {@link #getPrimaryPublicId()}.
     */
    @JsonCreator
    public ProjectInfo(@JsonProperty @Nullable InternalProjectId internalId,
            @JsonProperty @Nullable ExternalStorageProjectMappingId externalStorageProjectMappingId,
            @JsonProperty String name, @JsonProperty List<PublicProjectId> publicIds,
            @JsonProperty @Nullable InternalProjectId parentProjectId, @JsonProperty @Nullable String description,
            @JsonProperty long creationTimestamp, @JsonProperty @Nullable String preselectedUIBranch,
            @JsonProperty @Nullable String defaultBranch) {
        // ensure that an internalId is always set - even if the json does not contain one.
        this.internalId = Objects.requireNonNullElseGet(internalId, InternalProjectId::create);
        // Same fallback as for the internal ID, so persisted data lacking a mapping ID still
        // yields a usable object; each such load creates a new ID.
        this.externalStorageProjectMappingId = Objects.requireNonNullElseGet(externalStorageProjectMappingId,
                ExternalStorageProjectMappingId::create);
        // Runs before the flags are set from JSON, so deleting is still false here and an empty or
        // null list is rejected even for a project that was stored while being deleted.
        setPublicIds(publicIds);
        this.name = name;
        this.parentProjectId = parentProjectId;
        this.description = description;
        this.creationTimestamp = creationTimestamp;
        // A new project counts as analyzed at its creation time until setAnalysisTimestamp is
        // called; the analysis timestamp is not a constructor parameter.
        this.analysisTimestamp = creationTimestamp;
        this.preselectedUIBranch = preselectedUIBranch;
        this.defaultBranch = defaultBranch;
    }

    /** Returns the immutable UUID of the project. */
    public @NonNull InternalProjectId getInternalId() {
        // Never fails for objects built through the constructors, which always fill this field;
        // the check only backs the NonNull return type of the nullable field.
        return Objects.requireNonNull(internalId, "Internal ID was expected to be set in the constructor!");
    }

    /** Returns the immutable UUID of the project on external storage. */
    public @NonNull ExternalStorageProjectMappingId getExternalStorageProjectMappingId() {
        return Objects.requireNonNull(externalStorageProjectMappingId,
                "externalStorageProjectMappingId was expected to be set in the constructor!");
    }

    /** Returns the primary public ID of this project. */
    public PublicProjectId getPrimaryPublicId() {
        // Fails on an empty list, which setPublicIds allows only while the project is deleting.
        return publicIds.getFirst();
    }

    /**
     * Returns an immutable view on the public IDs of the project. The first entry is considered the primary public ID of
     * this project, available with {@link #getPrimaryPublicId()}.
     */
    public UnmodifiableList<PublicProjectId> getPublicIds() {
        // A read-only view: changes made through getAllPublicIds or setPublicIds still show
        // through it.
        return CollectionUtils.asUnmodifiable(publicIds);
    }

    /**
     * Returns a mutable view on the public IDs of the project. The first entry is considered the primary public ID of
     * this project, available with {@link #getPrimaryPublicId()}.
     */
    public List<PublicProjectId> getAllPublicIds() {
        // Returns the backing list itself, so callers can change the stored IDs, and the primary
        // ID, without the non-empty check; this also changes equals and hashCode.
        return publicIds;
    }

    /** Sets the public IDs. The first entry is considered the primary public ID of this project. */
    public void setPublicIds(List<PublicProjectId> publicIds) {
        // An empty or null list is accepted only while the project is marked deleting; call
        // setDeleting(true) first if the IDs are to be cleared.
        Preconditions.checkState(
                !CollectionUtils.isNullOrEmpty(publicIds) || isDeleting(),
                "At least one public ID needs to be provided.");
        this.publicIds = publicIds;
    }

    /** @return an optional parent project, may be empty if the project has no parent */
    public Optional<InternalProjectId> getParentProjectId() {
        return Optional.ofNullable(parentProjectId);
    }

    /** Set a new parent project id*/
    public void setParentProjectId(@Nullable InternalProjectId parentProjectId) {
        this.parentProjectId = parentProjectId;
    }

    /** Returns the name of the project. */
    public String getName() {
        return name;
    }

    /** @return The branch that is preselected to be loaded by default for this project or <code>null</code> */
    public @Nullable String getPreselectedUIBranch() {
        return preselectedUIBranch;
    }

    /** Set the preselected UI branch to the given branch name. */
    @TestOnly
    public void setPreselectedUIBranch(@Nullable String preselectedUIBranch) {
        this.preselectedUIBranch = preselectedUIBranch;
    }

    /**
     * @return The branch that is used when creating new jobs for this project or <code>null</code> if no branch is
     * selected.
     */
    public @Nullable String getDefaultBranch() {
        return defaultBranch;
    }

    /**
	 * Set the default branch to the given branch name.
	 */
    public void setDefaultBranch(@Nullable String defaultBranch) {
        this.defaultBranch = defaultBranch;
    }

    /** Sets the name of the project. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description assigned to the project. */
    public @Nullable String getDescription() {
        return description;
    }

    /** Sets the description of the project. */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /** Returns the timestamp of the creation of this project. */
    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    /** Sets the timestamp of the creation of this project. */
    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    /** Returns the timestamp of the most recent analysis of this project. */
    public long getAnalysisTimestamp() {
        return analysisTimestamp;
    }

    /** Sets the timestamp of the most recent analysis of this project. */
    public void setAnalysisTimestamp(long analysisTimestamp) {
        this.analysisTimestamp = analysisTimestamp;
    }

    /** Returns whether this project is to be deleted from the server. */
    public boolean isDeleting() {
        return deleting;
    }

    /** Returns whether this project is currently being re-analyzed. */
    public boolean isReanalyzing() {
        return reanalyzing;
    }

    /** Returns true if this project is currently being deleted or re-analyzed. */
    public boolean isDeletingOrReanalyzing() {
        return isDeleting() || isReanalyzing();
    }

    /** Updates the "deleting" flag of the project. */
    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    /** Updates the "reanalyzing" flag of the project. */
    public void setReanalyzing(boolean reanalyzing) {
        this.reanalyzing = reanalyzing;
    }

    /** Updates the "configuration completed" flag of the project. */
    public void setConfigurationCompleted(boolean configurationCompleted) {
        this.configurationCompleted = configurationCompleted;
    }

    /** Returns true if the project is in a state where it is configuration completed. */
    public boolean isConfigurationCompleted() {
        return configurationCompleted;
    }

    /** Updates the "copyingData" flag of the project. */
    public void setCopyingData(boolean copyingData) {
        this.copyingData = copyingData;
    }

    /** Returns true if there is an ongoing copy-data import of this project. */
    public boolean isCopyingData() {
        return copyingData;
    }

    /** {@inheritDoc} (output is for management and debugging purposes only) */
    @Override
    public String toString() {
        return ToStringHelpers.toReflectiveStringHelper(this).toString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ProjectInfo that = (ProjectInfo) other;
        // Only the internal ID, public IDs and name count; timestamps, description, branches and
        // status flags are ignored. compareTo is not consistent with this, as it never looks at
        // the internal ID.
        return Objects.equals(internalId, that.internalId) && Objects.equals(publicIds, that.publicIds)
                && Objects.equals(name, that.name);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return Objects.hash(internalId, publicIds, name);
    }

    /**
     * Compare two ProjectInfos. Order entries by name, then primary project id. The maintenance project will be ordered
     * at the beginning of the list.
     */
    @Override
    public int compareTo(ProjectInfo other) {
        if (other == null) {
            return -1;
        }
        // The maintenance project is recognized by its primary public ID, not by its name, and
        // sorts before every other project. Two maintenance projects fall through to the normal
        // name ordering.
        if (getPrimaryPublicId().toString().equals(MAINTENANCE_PROJECT_INTERNAL_NAME)
                && !other.getPrimaryPublicId().toString().equals(MAINTENANCE_PROJECT_INTERNAL_NAME)) {
            return -1;
        } else if (other.getPrimaryPublicId().toString().equals(MAINTENANCE_PROJECT_INTERNAL_NAME)
                && !getPrimaryPublicId().toString().equals(MAINTENANCE_PROJECT_INTERNAL_NAME)) {
            return 1;
        }

        // Null names and null primary IDs sort after non-null ones. For example, names "a" and "b"
        // sort "a" first; two projects both named "x" are then ordered by primary public ID.
        return Comparator.comparing(ProjectInfo::getName, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(ProjectInfo::getPrimaryPublicId, Comparator.nullsLast(Comparator.naturalOrder()))
                .compare(this, other);
    }

}
