package org.solmerio.engine.sourcecode.coverage;

import java.util.HashMap;
import java.util.Map;

/** Keeps the line coverage of each file, by uniform path. */
public class CoverageInfoRetriever {

	/** The line coverage of each file. */
	private final Map<String, LineCoverageInfo> lineCoverageByPath = new HashMap<>();

	/** Returns the line coverage of the file, creating it the first time. */
	public LineCoverageInfo getOrCreateLineCoverageInfo(String uniformPath) {
		// Every new entry is line accurate; later calls for the path return the same object, so
		// changes to it are kept.
		return lineCoverageByPath.computeIfAbsent(uniformPath, path -> new LineCoverageInfo(false));
	}
}
