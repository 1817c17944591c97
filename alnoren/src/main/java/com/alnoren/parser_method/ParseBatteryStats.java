/*
 * Estimates an app's battery drain from a saved battery-stats text dump and writes the result,
 * with the app's foreground time, as a small JSON object. parseBattery first runs userID.bat for
 * the package to build a "u0a" user tag. Only if that succeeds does it read the dump, making three
 * passes over one reader: the capacity line, then the line for that user tag, then the Foreground
 * activities lines.
 */
package com.alnoren.parser_method;

import com.alnoren.collector_method.IndivdualCollector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.json.simple.JSONObject;

/**
 * Collects the battery statistics for each page
 *
 */
public class ParseBatteryStats {

	/**
	 * Parses the battery.
	 *
	 * @param packageid the packageid
	 * @param filepath the filepath
	 * @param resultpath the resultpath
	 */
	public static void parseBattery(String packageid, String filepath, String resultpath) {
		String uid = "u0a";
		Boolean flag = false;
		try {

			System.out.println(filepath);
			// get user id of current package
			ProcessBuilder processBuilder = null;
			String path = IndivdualCollector.getcmdpath();

			String command[] = { path + "./userID.bat", packageid }; // dir on this location
			processBuilder = new ProcessBuilder(command);

			String line = "";
			processBuilder.redirectErrorStream(true);

			Process process = processBuilder.start();
			process.waitFor();
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));

			while ((line = stdOutput.readLine()) != null) {

				// The first output line containing "=" supplies the id: "userId=10123" gives
				// "10123", dropping its first two characters leaves 123, and uid becomes "u0a123".
				if ((line.contains("="))) {
					String[] uidValue = line.trim().split("=");
					String uval = uidValue[1];
					System.out.println(uval);
					int val = Integer.parseInt(uval.substring(2));
					uid += val;
					System.out.println(uid);
					// only a found user id enables the stats parsing
					flag = true;
					break;
				}

			}

		} catch (Exception e) {
			// Any failure while finding the id leaves flag false, so nothing is parsed or written.
			System.out.println("~~~~~~~~~~~~~~~~~~Error in parseBattery parser Thread~~~~~~~~~~~~~~~~~~");
			flag = false;
			e.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^Error in parseBattery parser Thread^^^^^^^^^^^^^^^^^^s");
		}

		if (flag) {

			try {

				String a = "";
				String foregroundtime = "";
				String capacity = "";
				String drain = "";
				BufferedReader br = new BufferedReader(new FileReader(filepath));

				// getting battery capacity attribute
				while ((a = br.readLine()) != null) {

					// All three searches share br and never rewind, so the user line is found only
					// if it comes after the capacity line.
					boolean found = a.indexOf("capacity") !=-1;

					// checks for matching string.
					if (!found)
						continue;
					else {
						a = a.trim();

						String[] capacitytokens = a.split(" ");

						capacity = capacitytokens[3];
						System.out.println(capacity);
						break;
					}
				}

				// getting battery drain attribute
				while ((a = br.readLine()) != null) {

					boolean isFound = a.indexOf(uid) !=-1;

					// checks for matching string.
					if (!isFound)
						continue;
					else {
						a = a.trim();

						System.out.println(a);
						String[] draintokens = a.split(" ");
						drain = draintokens[2];
						System.out.println(draintokens[2]);
						break;
					}

				}

				// Getting time on foreground activity

				while ((a = br.readLine()) != null) {
					boolean isFound = a.indexOf("Foreground activities") !=-1;
					if (isFound) {

						a = a.trim();
						String[] foregroundparts = a.split(":");

						// The loop keeps reading after a match, so the last Foreground activities
						// line in the file sets the value.
						foregroundtime = foregroundparts[1].trim();

					}

				}
				System.out.println(foregroundtime.trim());
				br.close();

				// If the capacity line or the user line was never found, the empty string fails to
				// parse here, and the catch below skips writing the file.
				double battery_drain = Double.valueOf(drain);
				int battery_capacity = Integer.valueOf(capacity);
				// With a drain of 15.6 and a capacity of 3000 this gives 0.52; multiplying by 100,
				// rounding and dividing by 100 keeps two decimals.
				double result = (battery_drain / battery_capacity) * 100;
				System.out.print("Estimated power drain: " + Math.round(result * 100.0) / 100.0 + "%");

				// writing json
				JSONObject jsobject = new JSONObject();
				jsobject.put("Foreground_time", foregroundtime);
				jsobject.put("Battery_drain", battery_drain);
				jsobject.put("Battery_percentage", Math.round(result * 100.0) / 100.0);

				File file = new File(resultpath);
				file.createNewFile();
				FileWriter fw = new FileWriter(file);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(jsobject.toJSONString());
				bw.close();

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(" a1 No such file or directory");
			}
		}
	}
}
