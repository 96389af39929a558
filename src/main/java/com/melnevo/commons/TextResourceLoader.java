package com.melnevo.commons;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.solmerio.engine.core.configuration.EFeatureToggle;
import org.solmerio.lib.commons.assertion.CCSMAssert;
import org.solmerio.lib.commons.collections.CollectionUtils;
import org.solmerio.lib.commons.collections.UnmodifiableSet;
import org.solmerio.lib.commons.filesystem.FileSystemUtils;
import org.solmerio.lib.commons.resources.Resource;
import org.jetbrains.annotations.VisibleForTesting;
import org.jspecify.annotations.NonNull;

/** A class that loads resources from a resource directory. */
public class TextResourceLoader {

	/**
	 * Shared by all instances; read failures are logged here and turned into empty results rather
	 * than thrown.
	 */
	private static final Logger LOGGER = LogManager.getLogger();

	/** Identifies the name and location of the resource directory. */
	private final String resourceDirectoryName;

	/** The list of folders to search for resources. */
	private final UnmodifiableSet<Path> resourceDirectories;

	/**
	 * Whether to avoid file accesses and instead pre-fetch the contents of all the files immediately. Use this when
	 * many resource files are read in quick succession.
	 */
	private final boolean prefetchContents;

	/**
	 * When #prefetchContents is true, this maps resource paths to the contents of the files they point to. This is
	 * not filled in the constructor. Instead, this is only filled when calling {@link #getPrefetchedContents()}.
	 * {@link #prefetchInBackground()} can be used to speed up this lazy initialization.
	 */
	private Map<String, byte[]> prefetchedContents;

	/**
	 * Reads files directly on every lookup instead of caching their contents.
	 */
	public TextResourceLoader(String resourceDirectoryName) {
		this(resourceDirectoryName, false);
	}

	public TextResourceLoader(String resourceDirectoryName, boolean prefetchContents) {
		this(resourceDirectoryName, prefetchContents, collectResourceDirectories(resourceDirectoryName));
	}

	/**
	 * Lets tests inject the search directories; the set is wrapped as unmodifiable and is never
	 * changed afterwards.
	 */
	@VisibleForTesting
	TextResourceLoader(String resourceDirectoryName, boolean prefetchContents, Set<Path> resourceDirectories) {
		this.resourceDirectoryName = resourceDirectoryName;
		this.prefetchContents = prefetchContents;
		this.resourceDirectories = CollectionUtils.asUnmodifiable(resourceDirectories);
	}

	/**
	 * The installation root wins; repository directories are used only when no root directory
	 * exists and dev mode is on. An empty result leaves only the classpath fallback for lookups.
	 */
	private static Set<Path> collectResourceDirectories(String resourceDirectoryName) {
		Set<Path> result = new HashSet<>();
		MelnevoInstallationUtils.locateRootPath(resourceDirectoryName)
				.filter(path -> Files.isDirectory(path))
				.map(Path::toAbsolutePath)
				.ifPresent(result::add);
		if (result.isEmpty() && EFeatureToggle.ENABLE_DEV_MODE.isEnabled()) {
			result.addAll(MelnevoInstallationUtils.getRepositoryDirectories(resourceDirectoryName));
		}
		return result;
	}

	public Optional<String> getTextResource(Class<?> contextClass, String resourcePath) {
		Optional<InputStream> resourceStream = getTextResourceStream(contextClass, resourcePath);
		if (resourceStream.isEmpty()) {
			return Optional.empty();
		}
		try (InputStream stream = resourceStream.get()) {
			return Optional.of(FileSystemUtils.readStream(stream, StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.warn("Unable to read resource {}", resourcePath, e);
			return Optional.empty();
		}
	}

	/**
	 * Lookup order is prefetched bytes, then a file in the resource directories, then the
	 * classpath under "/<resourceDirectoryName>/<resourcePath>". The path must be relative, with
	 * no leading '/', because the classpath prefix already adds one.
	 */
	public Optional<InputStream> getTextResourceStream(@NonNull Class<?> contextClass, @NonNull String resourcePath) {
		CCSMAssert.isNotNull(contextClass, () -> String.format("Expected \"%s\" to be not null", "contextClass"));
		CCSMAssert.isNotNull(resourcePath, () -> String.format("Expected \"%s\" to be not null", "resourcePath"));
		CCSMAssert.isNotEmpty(resourcePath, "The given resource path must not be empty");
		CCSMAssert.isFalse(resourcePath.startsWith("/"),
				() -> String.format("Resource path \"%s\" must not start with a '/'", resourcePath));

		// A prefetch miss is not final: a file added after the snapshot is still found on disk or
		// on the classpath.
		if (prefetchContents) {
			byte[] prefetched = getPrefetchedContents().get(resourcePath);
			if (prefetched != null) {
				// Each call gets its own stream over the shared array, so callers never share read
				// positions.
				return Optional.of(new ByteArrayInputStream(prefetched));
			}
		}
		// Default: If the resource is available as a file in the directory, return that
		Optional<Path> fileResource = getFileFromDirectories(resourcePath);
		if (fileResource.isPresent()) {
			try {
				return Optional.of(Files.newInputStream(fileResource.get()));
			} catch (IOException e) {
				// A file that exists but cannot be opened falls through to the classpath instead
				// of failing.
				LOGGER.warn("Unable to read resource from {}", fileResource.get().toAbsolutePath(), e);
			}
		}
		// Fallback: we resolve the resource in the classpath
		return Resource.asOptional(contextClass, "/" + resourceDirectoryName + "/" + resourcePath)
				.map(Resource::getAsStream);
	}

	/**
	 * Start a background job that fetches all files so that later calls to {@link #getTextResourceStream} are fast. Does
	 * nothing if {@link #prefetchContents} is false.
	 */
	public void prefetchInBackground() {
		if (!prefetchContents) {
			return;
		}
		// The daemon thread never keeps the JVM alive, and because getPrefetchedContents is
		// synchronized, callers arriving during the scan wait for it rather than starting a second
		// one.
		Thread.ofPlatform()
				.daemon()
				.name("prefetch-" + resourceDirectoryName)
				.start(this::getPrefetchedContents);
	}

	/**
	 * Returns the prefetched contents, reading all resource directories on the first call.
	 */
	private synchronized Map<String, byte[]> getPrefetchedContents() {
		if (this.prefetchedContents == null) {
			this.prefetchedContents = readResourceDirectories();
		}
		return this.prefetchedContents;
	}

	/**
	 * Directories are walked in set iteration order. Because files inside one walk are read in
	 * parallel, "first found" among duplicates is not a stable order.
	 */
	private Map<String, byte[]> readResourceDirectories() {
		// Because we can access this map from multiple threads at once, we need a concurrent map
		Map<String, byte[]> contents = new ConcurrentHashMap<>();
		for (Path directory : resourceDirectories) {
			// We use a try-with-resources statement to avoid keeping open file locks
			try (Stream<Path> files = Files.walk(directory)) {
				files
						.filter(Files::isRegularFile)
						.parallel()
						.forEach(file -> prefetch(contents, directory, file));
			} catch (IOException e) {
				LOGGER.warn("Unable to scan resource directory {}", directory.toAbsolutePath(), e);
			}
		}
		return contents;
	}

	/**
	 * Example: directory /r and file /r/a/b.txt give the key "a/b.txt". This is the same form
	 * getTextResourceStream receives, so lookups match on every platform.
	 */
	private static void prefetch(Map<String, byte[]> contents, Path directory, Path file) {
		// Resource paths are stored with '/' as separator regardless of the platform
		String resourcePath = directory.relativize(file).toString().replace(File.separatorChar, '/');
		try {
			// Put only if absent to make sure that only the first occurrence is added
			if (contents.putIfAbsent(resourcePath, Files.readAllBytes(file)) != null) {
				LOGGER.warn("Resource {} exists in several resource directories. Using the first one found.",
						resourcePath);
			}
		} catch (IOException e) {
			LOGGER.warn("Unable to read resource from {}", file.toAbsolutePath(), e);
		}
	}

	/**
	 * Duplicates only trigger a warning; the first match in the set's iteration order is returned.
	 */
	private Optional<Path> getFileFromDirectories(String resourcePath) {
		List<Path> resolvedResources = resourceDirectories.stream().map(dir -> dir.resolve(resourcePath))
				.filter(Files::isRegularFile).toList();
		if (resolvedResources.isEmpty()) {
			return Optional.empty();
		}
		if (resolvedResources.size() > 1) {
			LOGGER.warn("Resource has multiple files {}. Using first entry",
					() -> resolvedResources.stream().map(Path::toAbsolutePath).collect(Collectors.toList()));

		}
		return Optional.of(resolvedResources.get(0));
	}

	/**
	 * Returns the path of the first directory {@code descriptionPath} found inside the resource folders.
	 */
	public Optional<Path> getDirectoryInResourceFolder(String descriptionPath) {
		List<Path> resolvedCheckDescriptions = getResourceDirectories()
				.stream()
				.map(dir -> dir.resolve(descriptionPath))
				.filter(Files::isDirectory)
				.toList();
		if (resolvedCheckDescriptions.isEmpty()) {
			return Optional.empty();
		}
		if (resolvedCheckDescriptions.size() > 1) {
			LOGGER.warn("Multiple matches for directory name {} in {}. Using first entry",
					() -> resolvedCheckDescriptions.stream().map(Path::toAbsolutePath).collect(Collectors.toList()),
					() -> resourceDirectoryName);
		}
		return Optional.of(resolvedCheckDescriptions.getFirst());
	}

	private UnmodifiableSet<Path> getResourceDirectories() {
		return resourceDirectories;
	}
}
