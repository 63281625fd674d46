// Stand-in for the platform: a text file whose contents are its lines.
package msi.gama.util.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import msi.gama.runtime.IScope;
import msi.gama.util.IList;

public class GamaFile {

	private final IList<String> lines;

	public GamaFile(String path) throws IOException {
		lines = new IList<>(Files.readAllLines(Path.of(path)));
	}

	public IList<String> getContents(IScope scope) {
		return lines;
	}
}
