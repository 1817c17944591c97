/*
 * Checks the battery parser against a stored batterystats text and the phone's package list. It
 * also checks that stopping the parser runs a script that resets the phone's battery file.
 */
package com.alnoren.parser_method;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alnoren.Phone;
import com.alnoren.collector_method.IndivdualCollector;

class BatteryTest {

	@TempDir
	Path dir;

	@Test
	void parseBatteryWritesDrainOfThePackage() throws Exception {
		Phone.file("/data/system/packages.list", "com.example.shop 10045 0 /data/user/0/com.example.shop\n");
		// The package's uid 10045 appears in batterystats as u0a45, the Android form for user 0,
		// app 45.
		Path stats = Files.writeString(dir.resolve("batterystats.txt"), String.join("\n",
				"  Estimated battery capacity: 3000 mAh",
				"    Uid u0a45: 25.5 ( cpu=20.1 )",
				"    Foreground activities: 1m 5s 0ms realtime (2 times)", ""));
		Path result = dir.resolve("battery.json");
		ParseBatteryStats.parseBattery("com.example.shop", stats.toString(), result.toString());
		JSONObject json = (JSONObject) new JSONParser().parse(Files.readString(result));
		assertEquals(25.5, json.get("Battery_drain"));
		// 25.5 mAh of the 3000 mAh capacity is 0.85 percent.
		assertEquals(0.85, json.get("Battery_percentage"));
		assertEquals("1m 5s 0ms realtime (2 times)", json.get("Foreground_time"));

		Path unknown = dir.resolve("unknown.json");
		ParseBatteryStats.parseBattery("com.example.absent", stats.toString(), unknown.toString());
		// A package that is absent from packages.list leaves no result file.
		assertFalse(Files.exists(unknown));
	}

	@Test
	void stopResetsThePhonesBattery() throws Exception {
		Phone.file("/battery", "unplugged\n");
		StopBatteryParser.stop(IndivdualCollector.getcmdpath());
		// stop does not wait for the script
		for (int i = 0; i < 100 && Files.readString(Phone.FOLDER.resolve("battery")).startsWith("unplugged"); i++) {
			Thread.sleep(100);
		}
		assertEquals("normal\n", Files.readString(Phone.FOLDER.resolve("battery")));
	}
}
