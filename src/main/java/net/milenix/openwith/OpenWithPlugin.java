/*
 * Adds an action to the context menu and image editor that launches a user-chosen external program
 * on the files of the selected album objects. The program path and its display title are kept in
 * user preferences per plugin instance. init must run first: it numbers the instance, loads the
 * stored values under that instance's keys and registers the action. Triggering the action with no
 * stored program, or with Shift or Alt held, first opens a file chooser through configureOpenWith.
 */
package net.milenix.openwith;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.datadosen.component.ChooserFactory;
import se.datadosen.component.FileChooser;
import se.datadosen.component.mac.MacFileChooser;
import se.datadosen.milenix.AlbumObject;
import se.datadosen.milenix.ImageEditor;
import se.datadosen.milenix.MileNixPlugin;
import se.datadosen.milenix.PluginContext;
import se.datadosen.util.IO;
import se.datadosen.util.Platform;

public class OpenWithPlugin implements MileNixPlugin {
	private PluginContext context;
	Preferences prefs = Preferences.userNodeForPackage(OpenWithPlugin.class);
	String title;
	String command;
	private static int instanceCount = 0;
	private int instance;
	
	/**
	 * getMenuName runs during field initialization, while command is still null, so the name
	 * starts as "Set external editor..." until init resets it.
	 */
	Action openWithAction = new AbstractAction(getMenuName()) {
		public void actionPerformed(ActionEvent e) {
			try {
				// Shift or Alt held down lets the user pick another editor
				if (command==null || (e != null && (e.getModifiers() & ActionEvent.SHIFT_MASK + ActionEvent.ALT_MASK) != 0)) {
					// A cancelled chooser returns false here, so nothing is launched.
					if (!configureOpenWith()) return;
				}
			    
				AlbumObject[] selected = context.getSelectedAlbumObjects();
				
				String[] cmdarray;
				int argStart = 1;
				
				// Paths ending in ".app" are launched through "open -a"; for example, two selected
				// files with "/Applications/X.app" give open, -a, the path, file1, file2, which is
				// five entries (2 + 3).
				if (command.toLowerCase().endsWith(".app")) {
					cmdarray = new String[selected.length + 3];
					cmdarray[0] = "open";
					cmdarray[1] = "-a";
					cmdarray[2] = command;
					argStart = 3;
				} else {
					cmdarray = new String[selected.length + 1];
					cmdarray[0] = command;
				}
				
				for (int i = 0; i < selected.length; i++) {
				    cmdarray[argStart + i] = selected[i].getFile().getAbsolutePath();
				}
			    
			    // The array form passes each path as its own argument, so spaces in file names are
			    // not split.
			    Runtime.getRuntime().exec(cmdarray);
            } catch (IOException | BackingStoreException e1) {
                e1.printStackTrace(System.err);
                JOptionPane.showMessageDialog(context.getMileNixContext().getFrame(), e1.toString(), "OpenWith", JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	/**
	 * Returns true only when a file was picked; cancelling leaves the previous command and title
	 * unchanged.
	 */
	boolean configureOpenWith() throws BackingStoreException {
		FileChooser chooser;
		if (Platform.isMac()) {
		    chooser = new MacFileChooser();
		    chooser.setCurrentDirectory(new File("/Applications"));
		} else {
		    chooser = ChooserFactory.createFileChooser(context.getMileNixContext().getFrame());
		    if (Platform.isWindows()) {
		        chooser.setCurrentDirectory(new File(System.getenv("ProgramFiles")));
		        chooser.setFileFilter(new FileNameExtensionFilter("Executable files", "exe"));
		    }
		}
		
		// Reopens at the current program only if its file still exists.
		if (command != null && new File(command).exists()) {
			chooser.setSelectedFile(new File(command));
			chooser.setCurrentDirectory(new File(command).getParentFile());
		}
		chooser.showOpenDialog(context.getMileNixContext().getFrame());
		File selectedFile = chooser.getSelectedFile();
		if (selectedFile != null) {
			command = selectedFile.getAbsolutePath();
			title = IO.baseName(selectedFile.getName());
			openWithAction.putValue(Action.NAME, getMenuName());
			prefs.put("title"+getPostfix(), title);
			prefs.put("command"+getPostfix(), command);
			prefs.flush();
			return true;
		}
		return false;
	}

	public void init(PluginContext context) {
		// Must be numbered before getPostfix builds the preference keys read below.
		instance = ++instanceCount;
		this.context = context;
		title = prefs.get("title"+getPostfix(), null);
		command = prefs.get("command"+getPostfix(), null);
		
		openWithAction.putValue(Action.NAME, getMenuName());
		context.addContextMenuItem(new JMenuItem(openWithAction));
		ImageEditor.getInstance().setEditAction(openWithAction);
	}

	private String getMenuName() {
	    return command!=null ?
	            "Open with " + title :
	            "Set external editor...";
    }

    private String getPostfix() {
	    // For example, instance 3 gives "-3", so its keys are "title-3" and "command-3".
	    return instance==1 ? "" : "-"+instance;
    }

    public boolean onExit() {
		return true;
	}
}
