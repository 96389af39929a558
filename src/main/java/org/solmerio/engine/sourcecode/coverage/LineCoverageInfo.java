package org.solmerio.engine.sourcecode.coverage;

import java.util.Map;
import java.util.TreeMap;

import org.jspecify.annotations.Nullable;

/** The line coverage of one file. */
public class LineCoverageInfo {

	/** Whether the coverage is known only per method rather than per line. */
	private final boolean isMethodAccurate;

	/** The coverage of each line that has any. */
	private final Map<Integer, ELineCoverage> lineCoverage = new TreeMap<>();

	/** Creates coverage info without lines. */
	public LineCoverageInfo(boolean isMethodAccurate) {
		this.isMethodAccurate = isMethodAccurate;
	}

	/**
	 * Adds the coverage of a line. A line that gets the same coverage again keeps it; one that gets a different
	 * coverage becomes {@link ELineCoverage#PARTIALLY_COVERED}.
	 */
	public void addLineCoverage(int line, ELineCoverage coverage) {
		// Example: a line added as FULLY_COVERED and then NOT_COVERED ends PARTIALLY_COVERED and
		// stays so whatever is added later.
		lineCoverage.merge(line, coverage,
				(existing, added) -> existing == added ? existing : ELineCoverage.PARTIALLY_COVERED);
	}

	/** Forgets the coverage of the line. */
	public void removeLineCoverageInfo(int line) {
		// Only removal resets a line; the next coverage added afterwards is then taken as given.
		lineCoverage.remove(line);
	}

	/** Adds the coverage of each line of the other info, as {@link #addLineCoverage(int, ELineCoverage)} does. */
	public void addAll(LineCoverageInfo other) {
		// The merge is symmetric, so a.addAll(b) and b.addAll(a) leave the same coverage per line.
		other.lineCoverage.forEach(this::addLineCoverage);
	}

	/** Returns the coverage of the line, or null if it has none. */
	public @Nullable ELineCoverage getLineCoverage(int line) {
		return lineCoverage.get(line);
	}
}
