/*
 * Tests OpenWithPlugin inside the stub MileNix host, which loads it by class name over a temporary
 * album of two empty JPEG files. The tests then click the host's popup menu items and answer the
 * modal dialogs those clicks open. Each fake editor is a shell script that writes its arguments to
 * a ".args" file next to itself, so a test can see which paths were passed. setUp clears the
 * preferences node and resets the plugin's static instance counter, so each test starts again from
 * the first instance's keys.
 */
package net.milenix.openwith;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.datadosen.milenix.ImageEditor;
import se.datadosen.milenix.MileNix;

public class OpenWithPluginTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * This is the same package node the plugin reads and writes, so tests can inspect the saved
	 * editor commands.
	 */
	Preferences prefs = Preferences.userNodeForPackage(OpenWithPlugin.class);
	String plugin = OpenWithPlugin.class.getName();
	String message;
	File album;
	MileNix host;

	@Before
	public void setUp() throws Exception {
		prefs.clear();
		// The counter is static, so it is set through reflection with a null target.
		Field count = OpenWithPlugin.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		count.set(null, 0);
		album = dir.newFolder("album");
		new File(album, "a.jpg").createNewFile();
		new File(album, "b.jpg").createNewFile();
	}

	@Test
	public void setsTheEditorAndOpensTheSelectedFiles() throws Exception {
		File gimp = editor("gimp.sh");
		host = new MileNix(album, plugin);
		JMenuItem item = (JMenuItem) host.menu.getComponent(0);
		assertEquals("Set external editor...", item.getText());
		// The plugin must install its own menu Action as the host's shared edit action.
		assertSame(item.getAction(), ImageEditor.getInstance().getEditAction());
		host.list.setSelectionInterval(0, 1);
		click(0, gimp);
		assertEquals("Open with gimp", item.getText());
		File args = new File(gimp + ".args");
		// The script runs in the background, so this polls for up to about 10 seconds until it has
		// written its arguments.
		for (int i = 0; i < 100 && args.length() == 0; i++) Thread.sleep(100);
		// trim drops echo's trailing newline. Sorting makes the check independent of the order in
		// which the plugin passes the files.
		String[] paths = new String(Files.readAllBytes(args.toPath())).trim().split(" ");
		Arrays.sort(paths);
		assertArrayEquals(new String[] {album + "/a.jpg", album + "/b.jpg"}, paths);
	}

	@Test
	public void reportsAnEditorThatCannotStart() throws Exception {
		// newFile creates an empty file that is not executable, so starting it fails and the
		// plugin reports the error in a dialog.
		File broken = dir.newFile("broken.sh");
		host = new MileNix(album, plugin);
		click(0, broken);
		assertTrue(message, message.contains("Cannot run program \"" + broken + "\""));
	}

	@Test
	public void eachInstanceKeepsItsOwnEditor() throws Exception {
		File gimp = editor("gimp.sh"), krita = editor("krita.sh");
		// The plugin is loaded twice. Menu item 0 belongs to the first instance and item 1 to the
		// second.
		host = new MileNix(album, plugin, plugin);
		click(0, gimp);
		click(1, krita);
		assertEquals(gimp.getPath(), prefs.get("command", null));
		assertEquals(krita.getPath(), prefs.get("command-2", null));
	}

	File editor(String name) throws Exception {
		File file = dir.newFile(name);
		// $0 is the script's own path, so the arguments land in "<script>.args".
		Files.write(file.toPath(), "#!/bin/sh\necho \"$@\" >$0.args\n".getBytes());
		file.setExecutable(true);
		return file;
	}

	void click(int item, File pick) throws Exception {
		// The timer fires on the event thread every 100 ms. The modal dialog's own event loop
		// keeps it running while doClick blocks.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				// Assumes the chooser or option pane is the first child of the dialog's content
				// pane.
				Object c = w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : null;
				if (c instanceof JFileChooser) {
					((JFileChooser) c).setSelectedFile(pick);
					((JFileChooser) c).approveSelection();
				} else if (c instanceof JOptionPane) {
					message = ((JOptionPane) c).getMessage().toString();
					// Disposing the dialog ends its modal loop so doClick can return.
					w.dispose();
				}
			}
		});
		timer.start();
		SwingUtilities.invokeAndWait(((JMenuItem) host.menu.getComponent(item))::doClick);
		timer.stop();
	}
}
