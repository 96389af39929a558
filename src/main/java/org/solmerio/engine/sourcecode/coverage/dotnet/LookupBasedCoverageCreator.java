package org.solmerio.engine.sourcecode.coverage.dotnet;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.solmerio.engine.sourcecode.coverage.CoverageInfoRetriever;
import org.solmerio.engine.sourcecode.coverage.ELineCoverage;
import org.solmerio.engine.sourcecode.coverage.LineCoverageInfo;

/**
 * Collects line coverage keyed by numeric source file ID and resolves the IDs to paths only in
 * storeCoverageInfo, so mappings and coverage may arrive in any order before that call.
 */
public class LookupBasedCoverageCreator {

    private static final Logger LOGGER = LogManager.getLogger();

    // line number marking hidden lines; ranges touching it are skipped
    private static final int HIDDEN_LINE = 16707566;

    private final Map<Integer, LineCoverageInfo> sourceFileIdToCoverage = new HashMap<>();
    private final Map<Integer, String> sourceFileIdToSourceFilePath = new HashMap<>();

    private final CoverageInfoRetriever retriever;

    public LookupBasedCoverageCreator(CoverageInfoRetriever retriever) {
        this.retriever = retriever;
    }

    /**
     * Stores the mapping between the ID and the path of a source file.
     *
     * It is important to note that each ID can only be used for one source file. A second call to this method will
     * result in an overriding of the first source file mapping.
     */
    public void storeFileMapping(int id, String path) {
        sourceFileIdToSourceFilePath.put(id, path);
    }

    /**
     * Adds line coverage for the source file with the specified id.
     */
    public void addLineCoverage(int sourceFileID, int lineStart, int lineEnd, ELineCoverage coverage) {
        addLineCoverage(sourceFileID, lineStart, lineEnd, coverage, false);
    }

    /**
     * Sets the line coverage for the source file with the specified id.
     *
     * In contrast to {@link #addLineCoverage(int, int, int, ELineCoverage)} this method removes existing coverage
     * info for each line before adding the new information.
     */
    public void setLineCoverage(int sourceFileID, int lineStart, int lineEnd, ELineCoverage coverage) {
        addLineCoverage(sourceFileID, lineStart, lineEnd, coverage, true);
    }

    private void addLineCoverage(int sourceFileID, int lineStart, int lineEnd, ELineCoverage coverage,
            boolean removeExistingCoverageForLine) {
        // Checked before the map entry is created, so a range touching a hidden line leaves no
        // empty coverage entry behind.
        if ((lineStart == HIDDEN_LINE) || (lineEnd == HIDDEN_LINE)) {
            return;
        }

        // Runs even when lineStart > lineEnd, so such an empty range still creates an entry with
        // no lines.
        if (!sourceFileIdToCoverage.containsKey(sourceFileID)) {
            sourceFileIdToCoverage.put(sourceFileID, new LineCoverageInfo(false));
        }

        LineCoverageInfo lineCoverageInfo = sourceFileIdToCoverage.get(sourceFileID);

        // Both ends are inclusive: lineStart 5 and lineEnd 7 cover lines 5, 6 and 7.
        for (int line = lineStart; line <= lineEnd; line++) {
            if (removeExistingCoverageForLine) {
                lineCoverageInfo.removeLineCoverageInfo(line);
            }
            lineCoverageInfo.addLineCoverage(line, coverage);
        }
    }

    /**
     * Creates and stores {@link LineCoverageInfo} objects for all source files.
     *
     * The source file paths are retrieved from the file mapping which must be set before calling this method.
     */
    public void storeCoverageInfo() {
        for (Map.Entry<Integer, LineCoverageInfo> fileIdAndCoverage : sourceFileIdToCoverage.entrySet()) {
            String sourceFilePath = sourceFileIdToSourceFilePath.get(fileIdAndCoverage.getKey());
            if (sourceFilePath == null) {
                LOGGER.error("No source file with the ID '" + fileIdAndCoverage.getKey() + "' found");
                continue;
            }

            // Merges into the retriever's info for that path, so several IDs mapped to one path
            // add up.
            retriever.getOrCreateLineCoverageInfo(sourceFilePath).addAll(fileIdAndCoverage.getValue());
        }
        // Both maps are emptied, so file mappings must be stored again before the next batch;
        // coverage for unmapped IDs is dropped here too.
        sourceFileIdToCoverage.clear();
        sourceFileIdToSourceFilePath.clear();
    }
}
