// Stand-in for the MileNix host program, which loads the plug-ins named.
package se.datadosen.milenix;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Lists an album folder's files with a popup menu, loads the named plug-ins in argument order, and
 * closes only when each onExit returns true, skipping later plug-ins after a false.
 */
public class MileNix extends JFrame implements PluginContext, MileNixContext {
	public final JList<File> list;
	public final JPopupMenu menu = new JPopupMenu();
	final List<MileNixPlugin> plugins = new ArrayList<>();

	public MileNix(File album, String... pluginClasses) throws ReflectiveOperationException {
		super("MileNix");
		list = new JList<>(album.listFiles());
		list.setComponentPopupMenu(menu);
		JButton edit = new JButton("Edit");
		edit.addActionListener(e -> ImageEditor.getInstance().getEditAction().actionPerformed(e));
		add(new JScrollPane(list));
		add(edit, BorderLayout.SOUTH);
		pack();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (plugins.stream().allMatch(MileNixPlugin::onExit)) System.exit(0);
			}
		});
		for (String name : pluginClasses) {
			MileNixPlugin plugin = (MileNixPlugin) Class.forName(name).newInstance();
			plugins.add(plugin);
			plugin.init(this);
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		new MileNix(new File(args[0]), Arrays.copyOfRange(args, 1, args.length)).setVisible(true);
	}

	public MileNixContext getMileNixContext() {
		return this;
	}

	public JFrame getFrame() {
		return this;
	}

	public AlbumObject[] getSelectedAlbumObjects() {
		return list.getSelectedValuesList().stream().map(AlbumObject::new).toArray(AlbumObject[]::new);
	}

	public void addContextMenuItem(JMenuItem item) {
		menu.add(item);
	}
}
