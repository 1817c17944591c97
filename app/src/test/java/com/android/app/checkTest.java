package com.android.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class checkTest {

	/** The phone scripts of alnoren, which the caller hands in. */
	static final String SCRIPTS = new File("../alnoren/src/main/scripts").getAbsolutePath() + "/";
	/** The phone folder that the adb stand-in reads (ADB_PHONE, set by the build). */
	static final Path PHONE = Path.of(System.getenv("ADB_PHONE"));

	@TempDir
	Path dir;

	/**
	 * Feeds typed as keyboard input to one run of check.main and returns everything it printed.
	 */
	static String console(String typed) throws Exception {
		InputStream keyboard = System.in;
		PrintStream screen = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		System.setOut(new PrintStream(out, true));
		try {
			check.main(new String[0]);
		} finally {
			System.setIn(keyboard);
			System.setOut(screen);
		}
		return out.toString();
	}

	static String fee(int minutes) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// The in-time lies 90 minutes back, so the out-time, at most in plus 90 minutes in these
		// tests, is never later than now.
		long in = System.currentTimeMillis() - 90 * 60 * 1000;
		return console(format.format(new Date(in)) + "\n" + format.format(new Date(in + minutes * 60 * 1000)) + "\n");
	}

	@Test
	void feeForEachBegunHour() throws Exception {
		// 90 minutes spans two begun hours, 20 Rupees; 60 minutes and 1 minute each span one, 10
		// Rupees.
		assertTrue(fee(90).contains("\n20 Rupees\n"));
		assertTrue(fee(60).contains("\n10 Rupees\n"));
		assertTrue(fee(1).contains("\n10 Rupees\n"));
		// An in-time with dashes and the year first does not match dd/MM/yyyy HH:mm and is
		// refused.
		assertTrue(console("2026-12-17 10:00\n").contains("invalid In-time format"));
	}

	@Test
	void proxyCheck() throws Exception {
		assertEquals("Charles not started", check.connectionCheck());
		Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"../stubs/RecordingProxy.java").inheritIO().start();
		try {
			for (int i = 0; i < 300; i++) {
				try (Socket socket = new Socket("127.0.0.1", 8888)) {
					break;
				} catch (java.io.IOException notYet) {
					Thread.sleep(100);
				}
			}
			assertEquals("Able to communicate", check.connectionCheck());
		} finally {
			proxy.destroy();
			proxy.waitFor();
		}
	}

	@Test
	void packageCheckOnThePhonesList() throws Exception {
		Files.createDirectories(PHONE.resolve("data/system"));
		Files.writeString(PHONE.resolve("data/system/packages.list"), "com.example.shop 10045 0 /data/user/0/com.example.shop\n");
		// The package is found through the packages.list written into the phone folder.
		assertTrue(check.packageCheck(SCRIPTS, "com.example.shop"));
		assertFalse(check.packageCheck(SCRIPTS, "com.example.absent"));
	}

	@Test
	void checkDevicesWithAndWithoutPhone() throws Exception {
		Files.createDirectories(PHONE);
		Files.writeString(PHONE.resolve("build.prop"), "ro.serialno=emulator-5554\n");
		JSONObject found = (JSONObject) new JSONParser().parse(check.checkDevices(SCRIPTS));
		assertEquals(true, found.get("ADB Communication"));
		assertEquals(true, found.get("Device Connectivity"));

		Path away = Files.move(PHONE, PHONE.resolveSibling("phone-away"));
		try {
			JSONObject missing = (JSONObject) new JSONParser().parse(check.checkDevices(SCRIPTS));
			assertEquals(true, missing.get("ADB Communication"));
			assertEquals(false, missing.get("Device Connectivity"));
		} finally {
			// Puts the folder back even if an assertion fails, so later tests still see a phone.
			Files.move(away, PHONE);
		}
	}

	@Test
	void gzipFileGunzipsToSource() throws Exception {
		// 4600 bytes of repeated text; the gunzipped bytes must equal them exactly.
		byte[] source = "first line\nsecond line\n".repeat(200).getBytes();
		Files.write(dir.resolve("log.txt"), source);
		check.gzipFile(dir.resolve("log.txt").toString(), dir.resolve("log.txt.gz").toString());
		try (InputStream gz = new GZIPInputStream(new FileInputStream(dir.resolve("log.txt.gz").toFile()))) {
			assertArrayEquals(source, gz.readAllBytes());
		}
	}

	@Test
	void copyFolderNestedAndReplacing() throws Exception {
		Files.createDirectories(dir.resolve("src/sub"));
		Files.writeString(dir.resolve("src/sub/a.txt"), "new");
		Files.createDirectories(dir.resolve("dest/sub"));
		Files.writeString(dir.resolve("dest/sub/a.txt"), "old");
		// dest/sub/a.txt already exists and must be overwritten by the source copy.
		check.copyFolder(dir.resolve("src").toFile(), dir.resolve("dest").toFile());
		assertEquals("new", Files.readString(dir.resolve("dest/sub/a.txt")));
	}

	@Test
	void moveMobileTemplateUnderRoot() throws Exception {
		Files.createDirectories(dir.resolve("template/css"));
		Files.writeString(dir.resolve("template/css/report.css"), "body{}");
		Files.createDirectories(dir.resolve("root"));
		check.moveMobileTemplate(dir.resolve("template").toString(), dir.resolve("root").toString());
		// The template folder lands under root, keeping its own name.
		assertEquals("body{}", Files.readString(dir.resolve("root/template/css/report.css")));
	}
}
