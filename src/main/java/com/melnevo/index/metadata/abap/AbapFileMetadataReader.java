/*
 * Turns the line-based text of an ABAP metadata file into an AbapFileMetadata. parseFileContents
 * splits the text into lines and asks ParameterFileUtils to match each line against
 * METADATA_FIELDS. Each matched name and value goes first to the plain-field switch, and any name
 * not handled there goes to the release-contract switch, which fills one shared ReleaseContract.
 * That contract is attached only if the raw text mentions a contract parameter name. Lines that
 * match no name are reported through the callback and skipped. Static helpers recognise metadata
 * paths by their extension and strip that extension to get the path of the described file.
 */
package com.melnevo.index.metadata.abap;

import com.melnevo.commons.utils.ParameterFileUtils;

import eu.galriro.check.framework.scanner.ELanguage;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.solmerio.lib.commons.collections.CollectionUtils;
import org.solmerio.lib.commons.collections.Pair;
import org.solmerio.lib.commons.string.StringUtils;

public class AbapFileMetadataReader {

	/** The extension of a metadata file */
	public static final String ABAP_METADATA_FILE_EXTENSION = "metadata";

	/**
	 * The parameter names recognized by
	 * {@link ParameterFileUtils#findParameterNameAndValue(String, Set)} when parsing a metadata file.
	 */
	private static final Set<String> METADATA_FIELDS = CollectionUtils.asHashSet(AbapFileMetadata.CREATION_DATE_PROPERTY,
			AbapFileMetadata.LAST_UPDATE_DATE_TIME_PROPERTY, AbapFileMetadata.ORIGINATING_SYSTEM_PROPERTY,
			AbapFileMetadata.PROGRAM_TYPE_PROPERTY, AbapFileMetadata.AUTHORIZATION_GROUP_PROPERTY,
			AbapFileMetadata.LANGUAGE_VERSION_PROPERTY, AbapFileMetadata.CLASS_CATEGORY_PROPERTY,
			AbapFileMetadata.IS_RFC_ENABLED_PROPERTY, AbapFileMetadata.IS_GENERATED_CODE_PROPERTY,
			/* parameters of release contract, see ReleaseContract */
			"subObjectName", "subObjectType",
			"compatibilityContract", "releaseState",
			"useInKeyUserApps", "useInSapCloudPlatform");

	/**
	 * All languages that have {@link #ABAP_METADATA_FILE_EXTENSION} files
	 */
	public static final EnumSet<ELanguage> LANGUAGES_WITH_ABAP_METADATA_FILES = EnumSet.of(ELanguage.ABAP,
			ELanguage.ABAP_DDIC, ELanguage.ABAP_CDS);

	/**
	 * Searches the whole raw text, not just the parsed parameters. A contract name that appears
	 * anywhere, even inside another value or on a line that was reported as unknown, still causes
	 * the contract to be attached.
	 */
	private static boolean hasReleaseContractInfos(String fileContents) {
		return fileContents.contains("subObjectName")
				|| fileContents.contains("subObjectType")
				|| fileContents.contains("compatibilityContract")
				|| fileContents.contains("releaseState")
				|| fileContents.contains("useInKeyUserApps")
				|| fileContents.contains("useInSapCloudPlatform");
	}

	/** Returns true if the given uniform path is a matadata file */
	public static boolean isMetadataFile(String uniformPath) {
		// For example, "src/ZPROG.abap.metadata" yields true, while "src/ZPROG.abap" yields false.
		return uniformPath.endsWith("." + ABAP_METADATA_FILE_EXTENSION);
	}

	/** Returns the corresponding file name for the given metadatafile. */
	public static String getFileNameFromMetadataFile(String uniformPath) {
		// For example, "src/ZPROG.abap.metadata" becomes "src/ZPROG.abap", the uniform path of the
		// file that the metadata describes.
		return StringUtils.stripSuffix(uniformPath, "." + ABAP_METADATA_FILE_EXTENSION);
	}

	/**
	 * Parses the given file contents into an {@link AbapFileMetadata} object.
	 */
	public static AbapFileMetadata parseFileContents(String filename, String fileContents,
			Consumer<String> errorReporter) {
		// The given filename becomes the metadata's fixed filePath.
		AbapFileMetadata fileMetadata = new AbapFileMetadata(filename);
		List<String> lines = StringUtils.splitLinesAsList(fileContents);
		// Contract lines mutate this single object one field at a time, so all contract parameters
		// from the whole file end up in the same contract.
		ReleaseContract releaseContract = ReleaseContract.getEmptyContract();

		for (String line : lines) {
			Pair<String, String> parameterNameAndValue = ParameterFileUtils
					.findParameterNameAndValue(line, METADATA_FIELDS);
			// A null result means ParameterFileUtils found none of METADATA_FIELDS on this line.
			if (parameterNameAndValue != null) {
				saveFieldAndValueIntoMetadata(fileMetadata, releaseContract, parameterNameAndValue);
			} else {
				// Reporting does not stop parsing, so the remaining lines are still applied.
				errorReporter.accept("Unknown parameter in file " + filename + " on line\n" + line);
			}
		}
		// only write contract if there are actual infos
		if (hasReleaseContractInfos(fileContents)) {
			// Without any contract names in the text, the release contract stays null on the
			// metadata instead of being an empty contract.
			fileMetadata.setReleaseContract(releaseContract);
		}
		return fileMetadata;
	}

	private static void saveFieldAndValueIntoMetadata(AbapFileMetadata metadata, ReleaseContract releaseContract,
			Pair<String, String> fieldNameAndValue) {
		String fieldName = fieldNameAndValue.getFirst();
		// Cases set fields directly, so if a parameter appears on several lines, the last line
		// wins.
		switch (fieldName) {
		case AbapFileMetadata.CREATION_DATE_PROPERTY: {
			// Long.parseLong throws NumberFormatException for non-numeric text. Nothing here
			// catches it, so it ends the whole parseFileContents call.
			metadata.setCreationDate(Long.parseLong(fieldNameAndValue.getSecond()));
			break;
		}
		case AbapFileMetadata.LAST_UPDATE_DATE_TIME_PROPERTY: {
			metadata.setLastUpdateDateTime(Long.parseLong(fieldNameAndValue.getSecond()));
			break;
		}
		case AbapFileMetadata.ORIGINATING_SYSTEM_PROPERTY: {
			metadata.setOriginatingSystem(fieldNameAndValue.getSecond());
			break;
		}
		case AbapFileMetadata.AUTHORIZATION_GROUP_PROPERTY: {
			metadata.setAuthorizationGroup(fieldNameAndValue.getSecond());
			break;
		}
		case AbapFileMetadata.PROGRAM_TYPE_PROPERTY: {
			// Enum valueOf needs the exact constant name and throws IllegalArgumentException
			// otherwise. The same applies to the language version below.
			EAbapProgramType programType = EAbapProgramType.valueOf(fieldNameAndValue.getSecond());
			metadata.setProgramType(programType);
			break;
		}
		case AbapFileMetadata.LANGUAGE_VERSION_PROPERTY: {
			EAbapLanguageVersion languageVersion = EAbapLanguageVersion.valueOf(fieldNameAndValue.getSecond());
			metadata.setLanguageVersion(languageVersion);
			break;
		}
		case AbapFileMetadata.CLASS_CATEGORY_PROPERTY: {
			metadata.setClassCategory(fieldNameAndValue.getSecond());
			break;
		}
		case AbapFileMetadata.IS_RFC_ENABLED_PROPERTY: {
			// Boolean.parseBoolean gives true only for "true", ignoring case, and false for any
			// other text, so a malformed flag silently reads as false.
			metadata.setRfcEnabled(Boolean.parseBoolean(fieldNameAndValue.getSecond()));
			break;
		}
		case AbapFileMetadata.IS_GENERATED_CODE_PROPERTY: {
			metadata.setCodeIsGenerated(Boolean.parseBoolean(fieldNameAndValue.getSecond()));
			break;
		}
		// Every name in METADATA_FIELDS that is not handled above is a release-contract parameter,
		// so this branch routes those six names to the contract switch.
		default:
			saveReleaseContractIntoMetadata(releaseContract, fieldName, fieldNameAndValue);
			break;
		}
	}

	private static void saveReleaseContractIntoMetadata(ReleaseContract releaseContract, String fieldName,
			Pair<String, String> fieldNameAndValue) {
		switch (fieldName) {
		case "subObjectName": {
			releaseContract.setSubObjectName(fieldNameAndValue.getSecond());
			break;
		}
		case "subObjectType": {
			releaseContract.setSubObjectType(fieldNameAndValue.getSecond());
			break;
		}
		case "compatibilityContract": {
			releaseContract.setCompatibilityContract(
					ECompatibilityContract.getCompatibilityContract(fieldNameAndValue.getSecond()));
			break;
		}
		case "releaseState": {
			releaseContract.setReleaseState(EReleaseState.getReleaseStateFromName(fieldNameAndValue.getSecond()));
			break;
		}
		case "useInKeyUserApps": {
			releaseContract.setUseInKeyUserApps(Boolean.parseBoolean(fieldNameAndValue.getSecond()));
			break;
		}
		case "useInSapCloudPlatform": {
			releaseContract.setUseInSapCloudPlatform(Boolean.parseBoolean(fieldNameAndValue.getSecond()));
			break;
		}
		default:
			break;
		}
	}

}
