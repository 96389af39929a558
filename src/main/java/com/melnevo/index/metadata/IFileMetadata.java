package com.melnevo.index.metadata;

import java.io.Serializable;

import org.solmerio.lib.commons.collections.PairList;

/** Metadata of a file that is reported as metrics. */
public interface IFileMetadata extends Serializable {

	/** Returns the metrics of the file, by metric name. */
	PairList<String, Serializable> getMetrics();
}
