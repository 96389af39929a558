/*
 * Checks LookupBasedCoverageCreator, which collects line coverage keyed by a numeric file id. On
 * storeCoverageInfo it hands that coverage to a CoverageInfoRetriever under the path mapped to
 * each id. Each store ends a batch: the coverage and mappings gathered before it are cleared, and
 * coverage for an id without a mapping is lost.
 */
package org.solmerio.engine.sourcecode.coverage.dotnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.solmerio.engine.sourcecode.coverage.CoverageInfoRetriever;
import org.solmerio.engine.sourcecode.coverage.ELineCoverage;
import org.solmerio.engine.sourcecode.coverage.LineCoverageInfo;

class LookupBasedCoverageCreatorTest {

	private final CoverageInfoRetriever retriever = new CoverageInfoRetriever();

	/**
	 * The creator writes into this retriever, and the tests read the results back by path.
	 */
	private final LookupBasedCoverageCreator creator = new LookupBasedCoverageCreator(retriever);

	@Test
	void coverageByFileIdReachesTheRetrieverByPath() {
		creator.addLineCoverage(7, 3, 5, ELineCoverage.FULLY_COVERED);
		creator.storeFileMapping(7, "src/Order.cs");
		creator.storeCoverageInfo();

		LineCoverageInfo coverage = retriever.getOrCreateLineCoverageInfo("src/Order.cs");
		// The lines on either side of the range have no coverage.
		assertNull(coverage.getLineCoverage(2));
		assertEquals(ELineCoverage.FULLY_COVERED, coverage.getLineCoverage(3));
		assertEquals(ELineCoverage.FULLY_COVERED, coverage.getLineCoverage(5));
		assertNull(coverage.getLineCoverage(6));
	}

	@Test
	void rangesTouchingTheHiddenLineAreDropped() {
		creator.storeFileMapping(7, "src/Order.cs");
		creator.addLineCoverage(7, 1, 16707566, ELineCoverage.FULLY_COVERED);
		creator.addLineCoverage(7, 16707566, 16707567, ELineCoverage.FULLY_COVERED);
		creator.storeCoverageInfo();

		LineCoverageInfo coverage = retriever.getOrCreateLineCoverageInfo("src/Order.cs");
		assertNull(coverage.getLineCoverage(1));
		assertNull(coverage.getLineCoverage(16707567));
	}

	@Test
	void addingMergesCoverageAndSettingReplacesIt() {
		creator.storeFileMapping(7, "src/Order.cs");
		creator.addLineCoverage(7, 1, 2, ELineCoverage.FULLY_COVERED);
		creator.addLineCoverage(7, 1, 1, ELineCoverage.NOT_COVERED);
		creator.setLineCoverage(7, 2, 2, ELineCoverage.NOT_COVERED);
		creator.storeCoverageInfo();

		LineCoverageInfo coverage = retriever.getOrCreateLineCoverageInfo("src/Order.cs");
		assertEquals(ELineCoverage.PARTIALLY_COVERED, coverage.getLineCoverage(1));
		assertEquals(ELineCoverage.NOT_COVERED, coverage.getLineCoverage(2));
	}

	@Test
	void unmappedCoverageIsDroppedAndTheNextBatchStartsEmpty() {
		creator.storeFileMapping(7, "src/Order.cs");
		creator.addLineCoverage(7, 1, 1, ELineCoverage.FULLY_COVERED);
		// Id 8 has no mapping in this batch, so its coverage is dropped at the store.
		creator.addLineCoverage(8, 1, 1, ELineCoverage.FULLY_COVERED);
		creator.storeCoverageInfo();

		// Mapping id 8 afterwards does not bring the dropped coverage back.
		creator.storeFileMapping(8, "src/Invoice.cs");
		// Mapping id 7 to a new path finds no coverage left over from the batch already stored.
		creator.storeFileMapping(7, "src/Customer.cs");
		creator.storeCoverageInfo();
		assertNull(retriever.getOrCreateLineCoverageInfo("src/Invoice.cs").getLineCoverage(1));
		assertNull(retriever.getOrCreateLineCoverageInfo("src/Customer.cs").getLineCoverage(1));

		// The store above also cleared the mappings, so id 7 is unmapped again and this coverage
		// is dropped.
		creator.addLineCoverage(7, 2, 2, ELineCoverage.NOT_COVERED);
		creator.storeCoverageInfo();
		assertNull(retriever.getOrCreateLineCoverageInfo("src/Customer.cs").getLineCoverage(2));
	}
}
