// Stand-in for the MileNix host.
package se.datadosen.milenix;

import javax.swing.JFrame;

public interface MileNixContext {
	JFrame getFrame();
}
