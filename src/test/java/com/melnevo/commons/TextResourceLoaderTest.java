/*
 * Checks, against a temporary directory, how the text resource loader finds a named resource:
 * first in the given resource directories, then on the classpath, and otherwise not at all. With
 * prefetching on, a file present when the prefetch starts keeps its old contents even after it is
 * rewritten, while a file added later is still read. A separate check finds directories under a
 * named folder below the working directory.
 */
package com.melnevo.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextResourceLoaderTest {

	@TempDir
	Path directory;

	@Test
	void readsFromResourceDirectoryThenClasspath() throws IOException {
		Files.writeString(directory.resolve("a.txt"), "from the directory");
		// fallback.txt is never written to the directory, so its expected text, trailing newline
		// included, can only come from a classpath resource.
		TextResourceLoader loader = new TextResourceLoader("text-resources", false, Set.of(directory));

		assertEquals(Optional.of("from the directory"), loader.getTextResource(getClass(), "a.txt"));
		assertEquals(Optional.of("from the classpath\n"), loader.getTextResource(getClass(), "fallback.txt"));
		assertEquals(Optional.empty(), loader.getTextResource(getClass(), "missing.txt"));
		// An empty name and a name with a leading slash must fail with an AssertionError instead
		// of returning empty.
		assertThrows(AssertionError.class, () -> loader.getTextResource(getClass(), ""));
		assertThrows(AssertionError.class, () -> loader.getTextResource(getClass(), "/a.txt"));
	}

	@Test
	void prefetchedContentsComeFromTheSnapshotAndLaterFilesAreFound() throws IOException {
		Files.createDirectory(directory.resolve("sub"));
		Files.writeString(directory.resolve("sub/a.txt"), "before");
		TextResourceLoader loader = new TextResourceLoader("text-resources", true, Set.of(directory));
		loader.prefetchInBackground();
		assertEquals(Optional.of("before"), loader.getTextResource(getClass(), "sub/a.txt"));

		Files.writeString(directory.resolve("sub/a.txt"), "after");
		Files.writeString(directory.resolve("b.txt"), "added later");
		// The rewritten file still yields "before", which is the snapshot taken by
		// prefetchInBackground, while b.txt was created after the prefetch and is read anyway.
		assertEquals(Optional.of("before"), loader.getTextResource(getClass(), "sub/a.txt"));
		assertEquals(Optional.of("added later"), loader.getTextResource(getClass(), "b.txt"));
	}

	@Test
	void findsDirectoriesInsideTheResourceFolderBelowTheWorkingDirectory() {
		TextResourceLoader loader = new TextResourceLoader("src");

		// The lookup resolves "test" inside "src" below the working directory, so this check
		// passes only when the tests run from the project root.
		assertEquals(Optional.of(Path.of("src", "test").toAbsolutePath()), loader.getDirectoryInResourceFolder("test"));
		assertEquals(Optional.empty(), loader.getDirectoryInResourceFolder("missing"));
	}
}
