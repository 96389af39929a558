/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Optional;

/** A resource on the classpath. */
public class Resource {

	/** Where the resource lies. */
	private final URL url;

	/** Creates a resource at the given location. */
	private Resource(URL url) {
		this.url = url;
	}

	/** Finds the resource at the path through the given class, or empty when there is none. */
	public static Optional<Resource> asOptional(Class<?> contextClass, String path) {
		return Optional.ofNullable(contextClass.getResource(path)).map(Resource::new);
	}

	/** Opens the resource; an I/O failure is thrown unchecked. */
	public InputStream getAsStream() {
		try {
			return url.openStream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
