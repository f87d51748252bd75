// Stand-in for the MileNix host.
package se.datadosen.util;

/**
 * Matches on the os.name prefix.
 */
public class Platform {
	public static boolean isMac() {
		return System.getProperty("os.name").startsWith("Mac");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
