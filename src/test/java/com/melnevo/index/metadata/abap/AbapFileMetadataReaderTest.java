/*
 * Checks how ABAP metadata files made of "name value" lines are parsed. Unknown lines go to an
 * error consumer, and the release contract is built only when contract lines are present. It also
 * checks the fixed list of metrics, how a metadata file name maps to its source file name, and
 * that parsed metadata survives a JSON round trip.
 */
package com.melnevo.index.metadata.abap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.commons.JsonRoundTrip;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.solmerio.lib.commons.collections.CounterSet;
import org.solmerio.lib.commons.collections.PairList;

class AbapFileMetadataReaderTest {

	/**
	 * transportLayer is the only line here that the reader does not know. The upper-case TRUE
	 * shows that boolean values are read without regard to case.
	 */
	private static final String FIELDS = """
			creationDate 20240105
			lastUpdateDateTime 20240312101500
			originatingSystem S4D
			transportLayer ZLOC
			programType CLASS_POOL
			authorizationGroup ZDEV
			languageVersion KEY_USER
			classCategory 40
			isRfcEnabled true
			isGeneratedCode TRUE
			""";

	/**
	 * The mixed-case "c1" and "Deprecated" are expected back as C1 and DEPRECATED, because the
	 * enum lookups by name ignore case.
	 */
	private static final String CONTRACT = """
			subObjectName ZCL_ORDER
			subObjectType CLAS
			compatibilityContract c1
			releaseState Deprecated
			useInKeyUserApps true
			useInSapCloudPlatform true
			""";

	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty list of
	 * reported lines.
	 */
	private final List<String> errors = new ArrayList<>();

	@Test
	void parsesEveryFieldAndReportsUnknownLines() {
		AbapFileMetadata metadata = AbapFileMetadataReader.parseFileContents("a.abap", FIELDS + CONTRACT, errors::add);

		assertEquals(1, errors.size());
		assertTrue(errors.getFirst().contains("transportLayer ZLOC"));
		assertEquals("a.abap", metadata.getFilePath());
		assertEquals(20240105, metadata.getCreationDate());
		assertEquals(20240312101500L, metadata.getLastUpdateDateTime());
		assertEquals("S4D", metadata.getOriginatingSystem());
		assertEquals(EAbapProgramType.CLASS_POOL, metadata.getProgramType());
		assertEquals("ZDEV", metadata.getAuthorizationGroup());
		assertEquals(EAbapLanguageVersion.KEY_USER, metadata.getLanguageVersion());
		assertEquals("40", metadata.getClassCategory());
		assertTrue(metadata.isRfcEnabled());
		assertTrue(metadata.isCodeGenerated());
		// Converting the contract to a Map with the annotation-only mapper checks the JSON
		// property names, and that enums are written by their names.
		assertEquals(Map.of("subObjectName", "ZCL_ORDER", "subObjectType", "CLAS", "compatibilityContract", "C1",
				"releaseState", "DEPRECATED", "useInKeyUserApps", true, "useInSapCloudPlatform", true),
				JsonRoundTrip.MAPPER.convertValue(metadata.getReleaseContract(), Map.class));
	}

	@Test
	void leavesTheContractNullWithoutContractLines() {
		// Without any contract lines, the contract is null rather than an empty contract.
		assertNull(AbapFileMetadataReader.parseFileContents("a.abap", FIELDS, errors::add).getReleaseContract());
	}

	@Test
	void recognizesMetadataFiles() {
		assertTrue(AbapFileMetadataReader.isMetadataFile("src/Z_ORDER.prog.abap.metadata"));
		assertFalse(AbapFileMetadataReader.isMetadataFile("src/Z_ORDER.prog.abap"));
		// Mapping a metadata file to its source file drops the trailing ".metadata" suffix.
		assertEquals("src/Z_ORDER.prog.abap",
				AbapFileMetadataReader.getFileNameFromMetadataFile("src/Z_ORDER.prog.abap.metadata"));
	}

	@Test
	void metricsAreTheSixWithEmptyCountsForAbsentValues() {
		// The input mixes "\n" and "\r\n" line ends and has no final line break, so both kinds of
		// line end must split lines and the last line must still be read.
		AbapFileMetadata metadata = AbapFileMetadataReader.parseFileContents("a.abap",
				"creationDate 5\nprogramType TYPE_POOL\r\nisRfcEnabled true", errors::add);

		// Six metrics are expected, in this order. An absent number counts as 0L and an absent
		// text or enum as an empty CounterSet, while creationDate 5 is stored as the long 5L.
		PairList<String, Serializable> expected = new PairList<>();
		expected.add("creationDate", 5L);
		expected.add("lastUpdateDateTime", 0L);
		expected.add("originatingSystem", CounterSet.empty());
		expected.add("programType", new CounterSet<>("TYPE_POOL", 1));
		expected.add("languageVersion", CounterSet.empty());
		expected.add("authorizationGroup", CounterSet.empty());
		assertEquals(expected, metadata.getMetrics());
	}

	@Test
	void parsedMetadataComesBackFromJson() throws IOException {
		AbapFileMetadata copy = JsonRoundTrip
				.roundTrip(AbapFileMetadataReader.parseFileContents("a.abap", FIELDS + CONTRACT, errors::add));

		assertEquals("a.abap", copy.getFilePath());
		assertTrue(copy.isCodeGenerated());
	}
}
