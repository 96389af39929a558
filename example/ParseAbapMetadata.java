import com.melnevo.index.metadata.abap.AbapFileMetadata;
import com.melnevo.index.metadata.abap.AbapFileMetadataReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Parses each ABAP metadata file named on the command line; prints the lines it does not know and the metrics. */
public class ParseAbapMetadata {

	/** Runs the example. */
	public static void main(String[] args) throws IOException {
		for (String file : args) {
			// Each line the reader does not know goes to the callback and is printed before the
			// file's metrics.
			AbapFileMetadata metadata = AbapFileMetadataReader.parseFileContents(file, Files.readString(Path.of(file)),
					System.out::println);
			System.out.println(file + ": " + metadata.getMetrics());
		}
	}
}
