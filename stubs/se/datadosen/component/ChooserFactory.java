// Stand-in for the MileNix host.
package se.datadosen.component;

import java.awt.Frame;

public class ChooserFactory {
	public static FileChooser createFileChooser(Frame owner) {
		return new FileChooser();
	}
}
