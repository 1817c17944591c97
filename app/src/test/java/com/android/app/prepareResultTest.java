/*
 * Checks that prepareResult merges the JSON files of an NFTmobile folder into one report,
 * Zip/mongojson.json beside that folder, and then packs the Zip folder into Zipped.zip.
 * combineresult must run before zipfile on the same instance, and zipfile answers success or
 * failure.
 */
package com.android.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class prepareResultTest {

	@TempDir
	Path report;

	/**
	 * Writes the four inputs for use case UC1: device facts in mobile.json, one transaction's
	 * response time and metrics in individual.json, its network details and recommendation in
	 * Result.json, and the battery drain in battery.json.
	 */
	Path nftmobile() throws Exception {
		Path nft = Files.createDirectories(report.resolve("NFTmobile"));
		Files.writeString(nft.resolve("mobile.json"), "[{\"_source\":{\"Application\":{\"applicationName\":\"com.example.shop\","
				+ "\"runs\":{\"rundetails\":{\"usecasedetail\":{\"usecasename\":\"UC1\",\"usecasedetails\":{"
				+ "\"appPhone\":{\"phone\":{\"[ro$product$model]\":\"Pixel 2\",\"[deviceos]\":\"8.1.0\",\"[phoneRam]\":\"4 GB\","
				+ "\"[devicecores]\":\"8\",\"[persist$sys$timezone]\":\"Asia/Kolkata\"}},\"maxcpu\":30}}}}}}}]");
		Files.writeString(nft.resolve("individual.json"), "[{\"activity\":\"UC1_T01_Launch\",\"ResponseTime\":6200,"
				+ "\"activitymetrics\":[{\"cpu\":{\"cpumax\":30,\"cpuincrease\":5}},{\"memory\":{\"memorymax\":100,\"memoryincrease\":10}}]}]");
		Files.writeString(nft.resolve("Result.json"), "[{\"UC1\":[{\"UC1_T01_Launch\":{\"NetworkDetails\":{\"requests\":3},\"Recommendation\":\"none\"}}]}]");
		Files.writeString(nft.resolve("battery.json"), "{\"Battery_drain\":25.5}");
		return nft;
	}

	@Test
	void combineThenZip() throws Exception {
		Path nft = nftmobile();
		Path usecase = Files.createDirectories(report.resolve("UC1"));
		// A blank 4 by 4 PNG, which ends up in the archive as screen.jpg.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", usecase.resolve("screen.png").toFile());
		// A HAR with null fields; the archived copy must hold empty strings in their place.
		Files.writeString(usecase.resolve("net.har"), "{\"response\":{\"redirectURL\":null,\"statusText\":null,\"content\":{\"mimeType\":null}}}");

		prepareResult pr = new prepareResult();
		pr.combineresult("SR0001", nft.toString());
		// The merged report is read back from the Zip folder under the report root, not from
		// NFTmobile.
		JSONObject merged = (JSONObject) new JSONParser().parse(Files.readString(report.resolve("Zip/mongojson.json")));
		assertEquals("Pixel 2", merged.get("DeviceName"));
		assertEquals("8", merged.get("Cores"));
		// A response time of 6200 fails the SLA, while the rerun with 100 further below passes it.
		assertEquals("Failed", merged.get("SLAStatus"));
		assertEquals(25.5, ((JSONObject) merged.get("BatteryUtilization")).get("Battery_drain"));
		JSONObject usecaseJson = (JSONObject) ((JSONArray) merged.get("Usecases")).get(0);
		assertEquals("UC1", usecaseJson.get("UsecaseName"));
		// The transaction carries fields from all three inputs: its name from individual.json,
		// cpumax from its metrics and Recommendation from Result.json.
		JSONObject transaction = (JSONObject) ((JSONArray) usecaseJson.get("Transactions")).get(0);
		assertEquals("UC1_T01_Launch", transaction.get("TransactionName"));
		// json-simple reads whole numbers as Long, hence 30L.
		assertEquals(30L, transaction.get("cpumax"));
		assertEquals("none", transaction.get("Recommendation"));

		assertEquals("success", pr.zipfile());
		Map<String, String> zipped = new HashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(report.resolve("Zipped.zip").toFile()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				zipped.put(entry.getName(), new String(zip.readAllBytes()));
			}
		}
		// Entry names start with the Zip/ folder.
		assertTrue(zipped.containsKey("Zip/mongojson.json"));
		assertTrue(zipped.containsKey("Zip/UC1/screen.jpg"));
		assertEquals("{\"response\":{\"redirectURL\":\"\",\"statusText\":\"\",\"content\":{\"mimeType\":\"\"}}}", zipped.get("Zip/UC1/net.har"));

		// a later run for the same request replaces the results in the Zip folder
		Files.writeString(nft.resolve("individual.json"), "[{\"activity\":\"UC1_T01_Launch\",\"ResponseTime\":100,\"activitymetrics\":[]}]");
		// A fresh instance for the rerun, which must overwrite the earlier mongojson.json.
		pr = new prepareResult();
		pr.combineresult("SR0001", nft.toString());
		merged = (JSONObject) new JSONParser().parse(Files.readString(report.resolve("Zip/mongojson.json")));
		assertEquals("Passed", merged.get("SLAStatus"));
		assertEquals("success", pr.zipfile());
	}

	@Test
	void zipFailsWhenAFileIsMissing() throws Exception {
		Path nft = nftmobile();
		// Without Result.json, combineresult still returns without an exception, but zipfile
		// reports failure.
		Files.delete(nft.resolve("Result.json"));
		prepareResult pr = new prepareResult();
		pr.combineresult("SR0001", nft.toString());
		assertEquals("failure", pr.zipfile());
	}
}
