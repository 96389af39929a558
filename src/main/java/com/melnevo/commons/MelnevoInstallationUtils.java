package com.melnevo.commons;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

/** Locates directories of the installation, whose root is the working directory the program was started in. */
public class MelnevoInstallationUtils {

	/** Returns the path of the given name below the installation root; it may not exist. */
	public static Optional<Path> locateRootPath(String name) {
		// Never empty: the path comes back whether or not anything exists there.
		return Optional.of(getRoot().resolve(name));
	}

	/**
	 * Returns the resource directory of the given name in the source checkout the program runs from (in dev mode), or
	 * none if that directory does not exist.
	 */
	public static List<Path> getRepositoryDirectories(String name) {
		Path directory = getRoot().resolve(Path.of("src", "main", "resources", name));
		// Only an existing directory counts, made absolute, so the list holds exactly one path or
		// none.
		if (Files.isDirectory(directory)) {
			return List.of(directory.toAbsolutePath());
		}
		return List.of();
	}

	/** Returns the working directory that the program was started in. */
	private static Path getRoot() {
		return Path.of(System.getProperty("user.dir"));
	}
}
