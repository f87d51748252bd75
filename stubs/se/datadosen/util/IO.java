// Stand-in for the MileNix host.
package se.datadosen.util;

public class IO {
	public static String baseName(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}
}
