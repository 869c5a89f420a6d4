/*
 * Reads a whole file into a String, decoding its bytes with the default charset.
 */
package utils.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

	public static String readFileAsString(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

}
