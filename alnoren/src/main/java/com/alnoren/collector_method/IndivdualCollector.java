package com.alnoren.collector_method;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Locates the phone scripts (device.bat and the rest) that the collectors start.
 *
 */
public class IndivdualCollector {

	/**
	 * Gets the cmdpath: the folder of the phone scripts, ending with a separator. The system
	 * property "cmdpath" points it elsewhere; by default it is src/main/scripts of this module.
	 *
	 * @return the cmdpath
	 */
	public static String getcmdpath() {
		String path = System.getProperty("cmdpath");
		if (path == null) {
			try {
				// the classes folder, or the jar, stands in target, two levels below the module
				File classes = new File(IndivdualCollector.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				path = new File(classes.getParentFile().getParentFile(), "src/main/scripts").getPath();
			} catch (URISyntaxException e) {
				throw new IllegalStateException(e);
			}
		}
		return path + File.separator;
	}

}
