package org.solmerio.engine.sourcecode.coverage;

/** How far a line is covered by tests. */
public enum ELineCoverage {

	/** Everything on the line ran. */
	FULLY_COVERED,

	/** Only part of the line ran. */
	PARTIALLY_COVERED,

	/** Nothing on the line ran. */
	NOT_COVERED
}
