// Stand-in for the MileNix host.
package se.datadosen.milenix;

import javax.swing.JMenuItem;

public interface PluginContext {
	MileNixContext getMileNixContext();

	AlbumObject[] getSelectedAlbumObjects();

	void addContextMenuItem(JMenuItem item);
}
