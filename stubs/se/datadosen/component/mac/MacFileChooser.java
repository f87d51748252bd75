// Stand-in for the MileNix host.
package se.datadosen.component.mac;

import se.datadosen.component.FileChooser;

public class MacFileChooser extends FileChooser {
}
