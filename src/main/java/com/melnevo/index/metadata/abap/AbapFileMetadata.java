/*
 * Holds the metadata recorded for one ABAP file, identified by its file path, as a value that
 * Jackson can serialize through its annotated fields. The path is fixed at construction. Every
 * other field starts at null, 0 or false and is filled through setters, which
 * AbapFileMetadataReader calls while parsing a metadata file. getMetrics exposes the two dates,
 * the originating system, the program type, the language version and the authorization group as
 * named metric values. The RFC flag, the generated-code flag, the release contract and the class
 * category are reachable only through their getters.
 */
package com.melnevo.index.metadata.abap;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melnevo.index.metadata.IFileMetadata;

import java.io.Serializable;

import org.solmerio.lib.commons.collections.CounterSet;
import org.solmerio.lib.commons.collections.PairList;
import org.solmerio.lib.commons.test.IndexValueClass;
import org.jspecify.annotations.Nullable;

@IndexValueClass
public class AbapFileMetadata implements IFileMetadata {

	/**
	 * Version of the serialized form: Java deserialization rejects objects written with a
	 * different value, so changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1;

	// public keys of the metadata fields
	public static final String ORIGINATING_SYSTEM_PROPERTY = "originatingSystem";
	/**
	 * These strings are both the metric names used in getMetrics and the parameter names that
	 * AbapFileMetadataReader accepts and switches on, so renaming one changes the metric key and
	 * the accepted metadata-file format together.
	 */
	public static final String CREATION_DATE_PROPERTY = "creationDate";
	public static final String LAST_UPDATE_DATE_TIME_PROPERTY = "lastUpdateDateTime";
	public static final String PROGRAM_TYPE_PROPERTY = "programType";
	public static final String AUTHORIZATION_GROUP_PROPERTY = "authorizationGroup";
	public static final String IS_RFC_ENABLED_PROPERTY = "isRfcEnabled";
	public static final String IS_GENERATED_CODE_PROPERTY = "isGeneratedCode";
	public static final String LANGUAGE_VERSION_PROPERTY = "languageVersion";
	public static final String RELEASE_CONTRACT_PROPERTY = "releaseContract";
	public static final String CLASS_CATEGORY_PROPERTY = "classCategory";

	@JsonProperty
	private final String filePath;

	@JsonProperty
	private @Nullable String originatingSystem;

	@JsonProperty
	private long creationDate;

	@JsonProperty
	private long lastUpdateDateTime;

	@JsonProperty
	private @Nullable EAbapProgramType programType;

	@JsonProperty
	private @Nullable String authorizationGroup;

	/**
	 * Stored under the JSON name isRfcEnabled, the same string as IS_RFC_ENABLED_PROPERTY, so the
	 * JSON key matches the metadata parameter name even though the Java field is named
	 * differently.
	 */
	@JsonProperty("isRfcEnabled")
	private boolean rfcIsEnabled;

	/**
	 * Likewise stored as isGeneratedCode to match IS_GENERATED_CODE_PROPERTY rather than the field
	 * name.
	 */
	@JsonProperty("isGeneratedCode")
	private boolean codeIsGenerated;

	@JsonProperty
	private @Nullable EAbapLanguageVersion languageVersion;

	@JsonProperty
	private @Nullable ReleaseContract releaseContract;

	@JsonProperty
	private @Nullable String classCategory;

	@JsonCreator
	public AbapFileMetadata(@JsonProperty String filePath) {
		this.filePath = filePath;
	}

	@Override
	public PairList<String, Serializable> getMetrics() {
		// Entries are added in a fixed order, using the property constants as names. The two dates
		// go in as boxed longs, so an unset date appears as 0 rather than being left out.
		PairList<String, Serializable> metrics = new PairList<>();

		metrics.add(CREATION_DATE_PROPERTY, creationDate);
		metrics.add(LAST_UPDATE_DATE_TIME_PROPERTY, lastUpdateDateTime);
		// A null originating system or authorization group becomes an empty CounterSet through
		// toMetric, so an absent value counts nothing instead of counting null. Program type and
		// language version are converted by their enums' own toMetric.
		metrics.add(ORIGINATING_SYSTEM_PROPERTY, toMetric(originatingSystem));
		metrics.add(PROGRAM_TYPE_PROPERTY, EAbapProgramType.toMetric(programType));
		metrics.add(LANGUAGE_VERSION_PROPERTY, EAbapLanguageVersion.toMetric(languageVersion));
		metrics.add(AUTHORIZATION_GROUP_PROPERTY, toMetric(authorizationGroup));

		return metrics;
	}

	/**
	 * Helper method to return an empty metric instead of a list with an empty string, if value is absent.
	 *
	 * @param value the metric value
	 * @return an empty CounterSet if string is null, a CounterSet with 1 entry otherwise
	 */
	private CounterSet<String> toMetric(@Nullable String value) {
		if (value == null) {
			return CounterSet.empty();
		}

		return new CounterSet<>(value, 1);
	}

	/**
	 * See {@link AbapFileMetadata#filePath}.
	 **/
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns null until setOriginatingSystem has been called with a value, because the field has
	 * no default.
	 */
	public String getOriginatingSystem() {
		return originatingSystem;
	}

	/**
	 * See {@link AbapFileMetadata#creationDate}.
	 */
	public long getCreationDate() {
		return creationDate;
	}

	/**
	 * See {@link AbapFileMetadata#lastUpdateDateTime}
	 */
	public long getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	/**
	 * See {@link AbapFileMetadata#originatingSystem}
	 */
	public void setOriginatingSystem(@Nullable String originatingSystem) {
		this.originatingSystem = originatingSystem;
	}

	/**
	 * See {@link AbapFileMetadata#lastUpdateDateTime}
	 */
	public void setLastUpdateDateTime(long lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	/**
	 * See {@link AbapFileMetadata#creationDate}
	 */
	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * See {@link AbapFileMetadata#rfcIsEnabled}
	 */
	public boolean isRfcEnabled() {
		return rfcIsEnabled;
	}

	/**
	 * See {@link AbapFileMetadata#rfcIsEnabled}
	 */
	public void setRfcEnabled(boolean rfcIsEnabled) {
		this.rfcIsEnabled = rfcIsEnabled;
	}

	/**
	 * See {@link AbapFileMetadata#programType}
	 */
	public void setProgramType(@Nullable EAbapProgramType programType) {
		this.programType = programType;
	}

	/**
	 * See {@link AbapFileMetadata#languageVersion}
	 */
	public void setLanguageVersion(@Nullable EAbapLanguageVersion languageVersion) {
		this.languageVersion = languageVersion;
	}

	/**
	 * See {@link AbapFileMetadata#authorizationGroup}
	 */
	public void setAuthorizationGroup(@Nullable String authorizationGroup) {
		this.authorizationGroup = authorizationGroup;
	}

	/**
	 * See {@link AbapFileMetadata#releaseContract}
	 */
	public void setReleaseContract(@Nullable ReleaseContract releaseContract) {
		this.releaseContract = releaseContract;
	}

	/**
	 * See {@link AbapFileMetadata#classCategory}
	 */
	public void setClassCategory(@Nullable String classCategory) {
		this.classCategory = classCategory;
	}

	/**
	 * See {@link AbapFileMetadata#codeIsGenerated}
	 */
	public void setCodeIsGenerated(boolean codeIsGenerated) {
		this.codeIsGenerated = codeIsGenerated;
	}

	/**
	 * See {@link AbapFileMetadata#programType}.
	 **/
	public EAbapProgramType getProgramType() {
		// Like the other reference-typed getters below, returns null when the value was never set,
		// for example when the metadata file had no such parameter line.
		return programType;
	}

	/**
	 * See {@link AbapFileMetadata#languageVersion}.
	 **/
	public EAbapLanguageVersion getLanguageVersion() {
		return languageVersion;
	}

	/**
	 * See {@link AbapFileMetadata#authorizationGroup}.
	 **/
	public String getAuthorizationGroup() {
		return authorizationGroup;
	}

	/**
	 * See {@link AbapFileMetadata#releaseContract}.
	 **/
	public ReleaseContract getReleaseContract() {
		return releaseContract;
	}

	/**
	 * See {@link AbapFileMetadata#classCategory}.
	 **/
	@Nullable
	public String getClassCategory() {
		return classCategory;
	}

	/**
	 * See {@link AbapFileMetadata#codeIsGenerated}.
	 **/
	public boolean isCodeGenerated() {
		// False unless setCodeIsGenerated(true) has run, since booleans default to false.
		return codeIsGenerated;
	}

}
