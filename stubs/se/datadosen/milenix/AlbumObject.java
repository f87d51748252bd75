// Stand-in for the MileNix host.
package se.datadosen.milenix;

import java.io.File;

public class AlbumObject {
	private final File file;

	public AlbumObject(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
