package com.alnoren.collector_method;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

/**
 * Collects the Device Info (Memory and CPU) from the connected phones
 *
 */
public class GetDeviceInfo {

	/**
	 * Test function 
	 * @param args the arguments
	 * @throws ParseException the parse exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void main(String[] args) throws ParseException, IOException {
		// Builds "SR0001": %04d zero-pads the number to four digits.
		String tc = "SR";
		tc = tc + String.format("%04d", 1);
		System.out.println(tc);
		GetDeviceInfo.getMemory();
	}

	/**
	 * Gets the info.
	 *
	 * @param cmd the cmd
	 * @param cmdpath the cmdpath
	 * @return the string
	 */
	public static String getInfo(String cmd, String cmdpath) {

		// Runs a batch script from cmdpath and returns only the last line it prints, or "" when it
		// prints nothing.
		ProcessBuilder processBuilder = null;
		String devicebat = "";
		if (cmd.equals("memory")) {

			devicebat = "devicememory.bat";
			// The "memory" case ignores cmd and runs the memory script with no arguments.
			String command[] = { cmdpath + "./" + devicebat }; // dir on this location
			processBuilder = new ProcessBuilder(command);

		} else {

			devicebat = "device.bat";
			System.out.println(cmdpath + "./" + devicebat + " " + cmd);
			String command[] = { cmdpath + devicebat, cmd }; // dir on this location
			processBuilder = new ProcessBuilder(command);

		}

		String line = "";
		String ret = "";
		// Error output is merged into standard output, so an error message can end up as the
		// returned last line.
		processBuilder.redirectErrorStream(true);

		try {
			Process process = processBuilder.start();
			process.waitFor();
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = stdOutput.readLine()) != null) {
				// Each line overwrites ret, so only the final line of output survives.
				ret = line;
				System.out.println(line);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Gets the info.
	 *
	 * @param cmd the cmd
	 * @return the info
	 */
	// overloading method
	public static String getInfo(String cmd) {

		ProcessBuilder processBuilder = null;
		String devicebat = "";
		String path = IndivdualCollector.getcmdpath();
		if (cmd.equals("memory")) {

			devicebat = "devicememory.bat";
			String command[] = { path + "./" + devicebat }; // dir on this location
			processBuilder = new ProcessBuilder(command);

		} else {

			devicebat = "device.bat";
			String command[] = { path + "./" + devicebat, cmd }; // dir on this location
			processBuilder = new ProcessBuilder(command);

		}

		String line = "";
		String ret = "";
		processBuilder.redirectErrorStream(true);

		try {
			Process process = processBuilder.start();
			process.waitFor();
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = stdOutput.readLine()) != null) {
				ret = line;
				System.out.println(line);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Gets the devices.
	 *
	 * @return the devices
	 */
	public static String getDevices() {

		// Returns only the last line printed by the "devices" call.
		ProcessBuilder processBuilder = null;
		String devicebat = "";
		String path = IndivdualCollector.getcmdpath();
		devicebat = "device.bat";
		String command[] = { path + "./" + devicebat, "devices" }; // dir on this location
		processBuilder = new ProcessBuilder(command);

		String line = "";
		String ret = "";
		processBuilder.redirectErrorStream(true);

		try {
			Process process = processBuilder.start();
			process.waitFor();
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = stdOutput.readLine()) != null) {
				ret = line;
				System.out.println(line);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Gets the memory.
	 *
	 * @return the memory
	 */
	public static String getMemory() {
		// get inbuilt memory of the device
		String mem = getInfo("\"cat /proc/meminfo | grep MemTotal\"");
		// Expects a line like "MemTotal:  3878876 kB": after the colon, the first space-separated
		// token is the size in kB.
		String[] parts = mem.split(":");
		String[] tokens = parts[1].trim().split(" ");
		System.out.println(tokens[0]);
		// value in Kb
		double f = Double.parseDouble(tokens[0]);

		// Converts kB to GB, e.g. 3878876 / 1024 / 1024 ≈ 3.70, which the ceil below reports as "4
		// GB".
		f = f / 1024;
		f = f / 1024;
		Math.floor(f);
		return (int) Math.ceil(f) + " GB";

	}

	/**
	 * Gets the cpu.
	 *
	 * @param cmdpath the cmdpath
	 * @return the cpu
	 */
	// get cpu cores in the device
	public static String getCpu(String cmdpath) {

		String ret = "";
		String present = getInfo("cat /sys/devices/system/cpu/present", cmdpath);
		// The file holds either "0" for one core or a range such as "0-7", meaning 8 cores.
		if (present.equals("0")) {

			ret = "1";
		} else {

			// Any value other than "0" that has no "-" throws ArrayIndexOutOfBoundsException.
			String lastcore = present.split("-")[1];
			int i = Integer.parseInt(lastcore) + 1;
			ret = String.format("%d", i);

		}
		return ret;

	}

	/**
	 * Check version.
	 *
	 * @param cmdpath the cmdpath
	 * @return the string
	 */
	// check if android version is above 7 or not
	public static String CheckVersion(String cmdpath) {

		int check;
		String ver = getInfo("\"getprop ro.build.version.release\"", cmdpath);
		// get major version
		if (ver.contains(".")) {

			// "8.1.0" gives major version 8 and "10" gives 10. Non-numeric output throws
			// NumberFormatException.
			String[] parts = ver.split("\\.");
			check = Integer.parseInt(parts[0]);

		}

		else {

			check = Integer.parseInt(ver);

		}

		System.out.println(check);

		// is above 7 version

		if (check > 7) {

			return "true";
		} else {

			return "false";
		}

	}

	// Overloading method

	/**
	 * Gets the cpu.
	 *
	 * @return the cpu
	 */
	// get cpu cores in the device
	public static String getCpu() {

		String ret = "";
		String present = getInfo("cat /sys/devices/system/cpu/present");

		if (present.equals("0")) {

			ret = "1";
		} else {

			String lastcore = present.split("-")[1];
			int i = Integer.parseInt(lastcore) + 1;
			ret = String.format("%d", i);

		}
		return ret;

	}

	/**
	 * Check version.
	 *
	 * @return the string
	 */
	// check if android version is above 7 or not
	public static String CheckVersion() {

		int check;
		String ver = getInfo("getprop ro.build.version.release");
		// get major version
		if (ver.contains(".")) {
			String[] parts = ver.split("\\.");
			check = Integer.parseInt(parts[0]);

		} else {

			check = Integer.parseInt(ver);

		}

		System.out.println(check);

		// is above 7 version
		if (check > 7) {

			return "true";

		} else {
			return "false";
		}

	}

	/**
	 * Gets the density.
	 *
	 * @param path the path
	 * @return the density
	 */
	// check density of the current connected device
	public static int getDensity(String path) {

		ProcessBuilder processBuilder = null;
		String devicebat = "devicedensity.bat";

		String command[] = { path + "./" + devicebat }; // dir on this location
		processBuilder = new ProcessBuilder(command);

		String line = "";
		boolean chk = true;
		processBuilder.redirectErrorStream(true);
		String density = "";
		try {
			Process process = processBuilder.start();
			process.waitFor();
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while (chk == true) {

				line = stdOutput.readLine();
				System.out.println(line);
				if (line == null) {

					break;
				}

				// Each line must look like "key: value". The last line wins, and a line without
				// ":" throws.
				density = line.split(":")[1].trim();
				System.out.println(density);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}

		// If the script prints nothing, density stays "" and parseInt throws
		// NumberFormatException.
		return Integer.parseInt(density);

	}

}
