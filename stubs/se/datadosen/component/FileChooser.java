// Stand-in for the MileNix host.
package se.datadosen.component;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser extends JFileChooser {
	private int result = APPROVE_OPTION;

	public int showOpenDialog(Component parent) {
		return result = super.showOpenDialog(parent);
	}

	// Null after a cancel, even with a file preselected
	public File getSelectedFile() {
		return result == APPROVE_OPTION ? super.getSelectedFile() : null;
	}
}
