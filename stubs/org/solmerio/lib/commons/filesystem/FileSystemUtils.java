/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Helpers for files and streams. */
public class FileSystemUtils {

	/** Reads the whole stream as text in the given charset. */
	public static String readStream(InputStream stream, Charset charset) throws IOException {
		return new String(stream.readAllBytes(), charset);
	}
}
