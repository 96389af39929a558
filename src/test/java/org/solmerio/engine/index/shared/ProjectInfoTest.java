/*
 * Checks ProjectInfo: public IDs may be emptied only while the project is being deleted. The
 * natural order puts the maintenance project first, then sorts by name, then by primary ID.
 * Equality ignores description and timestamps, and flags and timestamps survive a JSON round trip.
 */
package org.solmerio.engine.index.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.commons.JsonRoundTrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectInfoTest {

	/**
	 * Builds a project from a name and a single public ID, which the ordering test uses as its
	 * primary ID.
	 */
	private static ProjectInfo project(String name, String primaryId) {
		return new ProjectInfo(name, new ArrayList<>(List.of(new PublicProjectId(primaryId))));
	}

	@Test
	void publicIdsMayBeEmptiedOnlyWhileDeleting() {
		ProjectInfo project = project("Shop", "shop");
		// An empty ID list is refused with IllegalStateException until setDeleting(true) has been
		// called.
		assertThrows(IllegalStateException.class, () -> project.setPublicIds(List.of()));

		project.setDeleting(true);
		project.setPublicIds(List.of());
		assertTrue(project.getPublicIds().isEmpty());
	}

	@Test
	void ordersMaintenanceFirstThenByNameThenByPrimaryId() {
		// Named "zzz" so that only its maintenance ID, not its name, can explain why it sorts
		// first.
		ProjectInfo maintenance = project("zzz", ProjectInfo.MAINTENANCE_PROJECT_INTERNAL_NAME);
		ProjectInfo alphaOne = project("alpha", "one");
		ProjectInfo alphaTwo = project("alpha", "two");
		ProjectInfo beta = project("beta", "a");
		List<ProjectInfo> projects = new ArrayList<>(List.of(beta, alphaTwo, maintenance, alphaOne));

		// A null comparator sorts by ProjectInfo's own compareTo.
		projects.sort(null);
		assertEquals(List.of(maintenance, alphaOne, alphaTwo, beta), projects);
	}

	@Test
	void equalityIgnoresDescriptionAndTimestamps() {
		InternalProjectId id = InternalProjectId.create();
		List<PublicProjectId> publicIds = List.of(new PublicProjectId("shop"));
		ProjectInfo project = new ProjectInfo(id, null, "Shop", publicIds, null, "old", 1, null, null);
		// This differs from the project above only in the sixth and seventh arguments and in the
		// analysis timestamp; going by the test's name, those are the description and the
		// timestamps.
		ProjectInfo changed = new ProjectInfo(id, null, "Shop", publicIds, null, "new", 2, null, null);
		changed.setAnalysisTimestamp(3);

		assertEquals(project, changed);
		assertEquals(project.hashCode(), changed.hashCode());
		// A different name alone makes the projects unequal.
		assertNotEquals(project, new ProjectInfo(id, null, "Shop 2", publicIds, null, "old", 1, null, null));
	}

	@Test
	void comesBackFromJsonWithFlagsAndTimestamps() throws IOException {
		ProjectInfo project = new ProjectInfo(InternalProjectId.create(), ExternalStorageProjectMappingId.create(),
				"Shop", List.of(new PublicProjectId("shop"), new PublicProjectId("store")), InternalProjectId.create(),
				"The shop", 100, "main", "develop");
		project.setAnalysisTimestamp(200);
		project.setReanalyzing(true);
		project.setCopyingData(true);
		project.setConfigurationCompleted(false);

		ProjectInfo copy = JsonRoundTrip.roundTrip(project);
		assertEquals(project, copy);
		// The mapping ID, analysis timestamp and reanalyzing flag are checked one by one, because
		// equality alone does not cover timestamps.
		assertEquals(project.getExternalStorageProjectMappingId(), copy.getExternalStorageProjectMappingId());
		assertEquals(200, copy.getAnalysisTimestamp());
		assertTrue(copy.isReanalyzing());
	}
}
