// Stand-in for the MileNix host.
package se.datadosen.milenix;

import javax.swing.Action;

/**
 * Holds one shared, settable edit action.
 */
public class ImageEditor {
	private static final ImageEditor instance = new ImageEditor();
	private Action editAction;

	public static ImageEditor getInstance() {
		return instance;
	}

	public Action getEditAction() {
		return editAction;
	}

	public void setEditAction(Action editAction) {
		this.editAction = editAction;
	}
}
