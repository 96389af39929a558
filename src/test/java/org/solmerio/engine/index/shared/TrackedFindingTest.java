/*
 * Checks TrackedFinding, an IndexFinding that also carries an id, an index partition, a birth
 * commit, an optional death commit and a code scope. The helper tracked() builds findings that
 * differ only in id and location, so each test changes just what it asserts on. The tests cover
 * how the builder copies values, which scope wins, the sort order, JSON round trips and the
 * refusal of Java serialization.
 */
package org.solmerio.engine.index.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.commons.JsonRoundTrip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.solmerio.engine.commons.findings.location.ElementLocation;
import org.solmerio.engine.commons.findings.location.QualifiedNameLocation;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;

class TrackedFindingTest {

	private static final CommitDescriptor BIRTH = new CommitDescriptor("main", 100);

	private static final CodeScopeName OWN_SCOPE = new CodeScopeName("own");

	/**
	 * Scope handed to the builder as a fallback; it shows on a finding only when the IndexFinding
	 * has no scope of its own.
	 */
	private static final CodeScopeName FALLBACK = new CodeScopeName("fallback");

	/**
	 * Every finding built here has partition "partition", birth commit BIRTH and no own scope, so
	 * getCodeScopeName yields FALLBACK.
	 */
	private static TrackedFinding tracked(String id, ElementLocation location) {
		return TrackedFinding.Builder.from(new IndexFinding("Naming", "Style", "Bad name", location)).withId(id)
				.withFindingIndexPartition("partition").withBirthCommit(BIRTH).withCodeScopeNameFallback(FALLBACK)
				.build();
	}

	@Test
	void builtFromAnIndexFindingWhoseOwnCodeScopeWins() {
		IndexFinding finding = new IndexFinding("Naming", "Style", "Bad name", new ElementLocation("a.java"));
		// Set before building, so this own scope competes with FALLBACK.
		finding.setCodeScopeName(OWN_SCOPE);
		TrackedFinding tracked = TrackedFinding.Builder.from(finding).withId("f1").withFindingIndexPartition("p")
				.withBirthCommit(BIRTH).withCodeScopeNameFallback(FALLBACK).build();

		assertEquals("f1", tracked.getId());
		assertEquals("p", tracked.getFindingIndexPartition());
		assertEquals(BIRTH, tracked.getBirthCommit());
		// No death commit was set, so the finding counts as alive.
		assertTrue(tracked.isAlive());
		assertEquals(OWN_SCOPE, tracked.getCodeScopeName());
		// A finding without an own scope takes the fallback.
		assertEquals(FALLBACK, tracked("f2", new ElementLocation("a.java")).getCodeScopeName());
		// The constructor with a null fallback still takes the finding's own scope.
		assertEquals(OWN_SCOPE, new TrackedFinding(finding, "f3", BIRTH, "p", null).getCodeScopeName());
	}

	@Test
	void builderFromATrackedFindingCarriesItsLifeAndDeathEndsIt() {
		TrackedFinding tracked = tracked("f1", new ElementLocation("a.java"));
		CommitDescriptor death = new CommitDescriptor("main", 200);
		// Setting a death commit is what makes isAlive return false.
		tracked.setDeathCommit(death);
		assertFalse(tracked.isAlive());

		// Copying keeps the id, the partition, both commits and the resolved scope, so the copy is
		// not reset to alive.
		TrackedFinding copy = TrackedFinding.Builder.from(tracked).build();
		assertEquals("f1", copy.getId());
		assertEquals("partition", copy.getFindingIndexPartition());
		assertEquals(BIRTH, copy.getBirthCommit());
		assertEquals(death, copy.getDeathCommit());
		assertEquals(FALLBACK, copy.getCodeScopeName());
	}

	@Test
	void codeScopeCannotBeOverwritten() {
		TrackedFinding tracked = tracked("f1", new ElementLocation("a.java"));
		// The scope is fixed once the tracked finding is built, and setting it throws instead of
		// replacing FALLBACK.
		assertThrows(UnsupportedOperationException.class, () -> tracked.setCodeScopeName(OWN_SCOPE));
	}

	/**
	 * Expected order: a.java comes before b.java despite its later line. Within b.java, text
	 * regions sort by start and then end line (2-3, 2-5, 4-4), then the whole-file location, then
	 * qualified names by name, and the two equal names B fall back to their ids "7" and "8".
	 */
	@Test
	void ordersByPathThenTextRegionsFirstThenQualifiedNamesLastThenById() {
		TrackedFinding otherFile = tracked("1", new TextRegionLocation("a.java", 9, 9));
		TrackedFinding lines2To3 = tracked("2", new TextRegionLocation("b.java", 2, 3));
		TrackedFinding lines2To5 = tracked("3", new TextRegionLocation("b.java", 2, 5));
		TrackedFinding lines4To4 = tracked("4", new TextRegionLocation("b.java", 4, 4));
		TrackedFinding wholeFile = tracked("5", new ElementLocation("b.java"));
		TrackedFinding nameA = tracked("6", new QualifiedNameLocation("b.java", "A"));
		TrackedFinding nameB = tracked("7", new QualifiedNameLocation("b.java", "B"));
		TrackedFinding nameBAgain = tracked("8", new QualifiedNameLocation("b.java", "B"));
		List<TrackedFinding> expected = List.of(otherFile, lines2To3, lines2To5, lines4To4, wholeFile, nameA, nameB,
				nameBAgain);

		// The reversed list goes into a mutable copy, so the sort has to reorder every element.
		List<TrackedFinding> findings = new ArrayList<>(expected.reversed());
		findings.sort(TrackedFinding.BY_LOCATION_AND_ID);
		assertEquals(expected, findings);
	}

	@Test
	void comesBackFromJsonWithTheClassOfItsLocation() throws IOException {
		TrackedFinding tracked = tracked("f1", new TextRegionLocation("a.java", 3, 4));
		tracked.setDeathCommit(new CommitDescriptor("main", 200));

		// A JSON round trip through JsonRoundTrip.
		TrackedFinding copy = JsonRoundTrip.roundTrip(tracked);
		assertEquals(4, assertInstanceOf(TextRegionLocation.class, copy.getLocation()).getRawEndLine());
		assertEquals(FALLBACK, copy.getCodeScopeName());
		assertEquals(new CommitDescriptor("main", 200), copy.getDeathCommit());
	}

	@Test
	void javaSerializationIsRefused() {
		TrackedFinding tracked = tracked("f1", new ElementLocation("a.java"));
		// Writing to an ObjectOutputStream fails at once with NotSerializableException instead of
		// producing bytes.
		assertThrows(NotSerializableException.class,
				() -> new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(tracked));
	}
}
