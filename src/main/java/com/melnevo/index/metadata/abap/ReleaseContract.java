package com.melnevo.index.metadata.abap;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.jspecify.annotations.Nullable;

/** The release contract of an ABAP object, read from the parameters of its metadata file. */
public class ReleaseContract implements Serializable {

	/**
	 * Java serialization checks this value; changing it makes instances serialized before the
	 * change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** The name of the released sub-object. */
	@JsonProperty
	private @Nullable String subObjectName;

	/** The type of the released sub-object. */
	@JsonProperty
	private @Nullable String subObjectType;

	/** The compatibility contract, or null if unknown. */
	@JsonProperty
	private @Nullable ECompatibilityContract compatibilityContract;

	/** The release state, or null if unknown. */
	@JsonProperty
	private @Nullable EReleaseState releaseState;

	/** Whether the object may be used in key user apps. */
	@JsonProperty
	private boolean useInKeyUserApps;

	/** Whether the object may be used in the cloud platform. */
	@JsonProperty
	private boolean useInSapCloudPlatform;

	/** Returns a contract with no parameters set. */
	public static ReleaseContract getEmptyContract() {
		// All fields start null or false, so a flag that was never set cannot be told from one set
		// to false.
		return new ReleaseContract();
	}

	/** See {@link #subObjectName}. */
	public void setSubObjectName(@Nullable String subObjectName) {
		this.subObjectName = subObjectName;
	}

	/** See {@link #subObjectType}. */
	public void setSubObjectType(@Nullable String subObjectType) {
		this.subObjectType = subObjectType;
	}

	/** See {@link #compatibilityContract}. */
	public void setCompatibilityContract(@Nullable ECompatibilityContract compatibilityContract) {
		// Null serves both for an unknown contract and for one never given, so the two cannot be
		// told apart.
		this.compatibilityContract = compatibilityContract;
	}

	/** See {@link #releaseState}. */
	public void setReleaseState(@Nullable EReleaseState releaseState) {
		this.releaseState = releaseState;
	}

	/** See {@link #useInKeyUserApps}. */
	public void setUseInKeyUserApps(boolean useInKeyUserApps) {
		this.useInKeyUserApps = useInKeyUserApps;
	}

	/** See {@link #useInSapCloudPlatform}. */
	public void setUseInSapCloudPlatform(boolean useInSapCloudPlatform) {
		this.useInSapCloudPlatform = useInSapCloudPlatform;
	}
}
