package com.alnoren.parser_method;

import java.io.IOException;

/**
 * Stops the battery statistics collection
 *
 */
public class StopBatteryParser {
	
	/**
	 * Stop.
	 *
	 * @param path the path
	 */
	public static void stop(String path) {
		ProcessBuilder processBuilder = null;

		try {

			String command[] = { path + "./stoppower.bat" }; // dir on this location
			processBuilder = new ProcessBuilder(command);
			processBuilder.redirectErrorStream(true);
			// The process is started but not waited on, so stop returns immediately and its output
			// is never read.
			processBuilder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
