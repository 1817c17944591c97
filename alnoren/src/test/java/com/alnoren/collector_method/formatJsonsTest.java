/*
 * Checks that formatJsons rewrites the result file and the per-activity JSON file in place, in a
 * fixed order. It also checks that validateresults first copies both files into a bkpjson folder.
 * Each test works on fresh copies of the same two inputs in a temporary folder.
 */
package com.alnoren.collector_method;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class formatJsonsTest {

	static final String RESULT = "[{\"Login\":[{\"b_page\":{\"t\":2}},{\"a_page\":{\"t\":1}},{\"b_page\":{\"t\":4}}]},{\"App-Launch\":[{\"launch\":{\"t\":3}}]}]";
	static final String INDIVIDUAL = "[{\"activity\":\"UC1_b\",\"t\":1},{\"activity\":\"app-launch\"},{\"activity\":\"UC1_a\"},{\"activity\":\"UC1_b\",\"t\":2}]";

	@TempDir
	Path dir;

	@Test
	void appLaunchFirstRestSortedByNameKeepingDuplicates() throws Exception {
		Path result = Files.writeString(dir.resolve("Result.json"), RESULT);
		Path individual = Files.writeString(dir.resolve("individual.json"), INDIVIDUAL);
		formatJsons.parseResultJson(result.toString());
		formatJsons.parseIndividualJson(individual.toString());
		// Inside Login, a_page moves ahead of the two b_page entries, which keep their input
		// order, t 2 then t 4.
		assertEquals("[{\"App-Launch\":[{\"launch\":{\"t\":3}}]},{\"Login\":[{\"a_page\":{\"t\":1}},{\"b_page\":{\"t\":2}},{\"b_page\":{\"t\":4}}]}]",
				Files.readString(result));
		// The app-launch entry comes first, then UC1_a, then the two UC1_b entries, still in input
		// order, t 1 then t 2.
		assertEquals("[{\"activity\":\"app-launch\"},{\"activity\":\"UC1_a\"},{\"activity\":\"UC1_b\",\"t\":1},{\"activity\":\"UC1_b\",\"t\":2}]",
				Files.readString(individual));
	}

	@Test
	void validateresultsBacksUpThenSorts() throws Exception {
		Path nft = Files.createDirectories(dir.resolve("NFTmobile"));
		Files.writeString(nft.resolve("Result.json"), RESULT);
		Files.writeString(nft.resolve("individual.json"), INDIVIDUAL);
		// The root is passed with a trailing slash, and the files are looked up in its NFTmobile
		// folder.
		formatJsons.validateresults(dir + "/");
		assertEquals(RESULT, Files.readString(nft.resolve("bkpjson/Result.json")));
		assertEquals(INDIVIDUAL, Files.readString(nft.resolve("bkpjson/individual.json")));
		assertTrue(Files.readString(nft.resolve("Result.json")).startsWith("[{\"App-Launch\""));
		assertTrue(Files.readString(nft.resolve("individual.json")).startsWith("[{\"activity\":\"app-launch\"}"));
	}
}
