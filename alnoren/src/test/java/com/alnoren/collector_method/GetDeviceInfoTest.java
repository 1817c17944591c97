package com.alnoren.collector_method;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alnoren.Phone;

class GetDeviceInfoTest {

	@BeforeEach
	void phone() throws Exception {
		Phone.file("/proc/meminfo", "MemTotal:        3878876 kB\nMemFree:          412340 kB\n");
		Phone.file("/sys/devices/system/cpu/present", "0-7\n");
		Phone.file("/build.prop", "ro.serialno=emulator-5554\nro.build.version.release=8.1.0\nro.sf.lcd_density=420\n");
		// Removed so that the override written by densityOverrideWins cannot reach the other
		// tests.
		Files.deleteIfExists(Phone.FOLDER.resolve("density_override"));
	}

	@Test
	void mainPrintsRequestThenMemTotal() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			GetDeviceInfo.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// (?s) lets . match across newlines: the request id SR0001 must be printed on the first
		// line, and the MemTotal figure 3878876 on a later line of its own.
		assertTrue(out.toString().matches("(?s)SR0001\n.*3878876\n.*"), out.toString());
	}

	@Test
	void memoryInGigabytesRoundedUp() {
		// 3878876 kB / 1024 / 1024 is about 3.7, which rounds up to 4.
		assertEquals("4 GB", GetDeviceInfo.getMemory());
	}

	@Test
	void cpuCoresFromPresentRange() throws Exception {
		assertEquals("8", GetDeviceInfo.getCpu());
		Phone.file("/sys/devices/system/cpu/present", "0\n");
		assertEquals("1", GetDeviceInfo.getCpu(IndivdualCollector.getcmdpath()));
	}

	@Test
	void versionAboveSeven() throws Exception {
		assertEquals("true", GetDeviceInfo.CheckVersion(IndivdualCollector.getcmdpath()));
		Phone.file("/build.prop", "ro.build.version.release=7.0\n");
		assertEquals("false", GetDeviceInfo.CheckVersion());
	}

	@Test
	void densityOverrideWins() throws Exception {
		assertEquals(420, GetDeviceInfo.getDensity(IndivdualCollector.getcmdpath()));
		Phone.file("/density_override", "480\n");
		assertEquals(480, GetDeviceInfo.getDensity(IndivdualCollector.getcmdpath()));
	}

	@Test
	void infoAndDevicesReturnLastLine() {
		assertEquals("MemTotal:        3878876 kB", GetDeviceInfo.getInfo("memory"));
		assertEquals("emulator-5554\tdevice", GetDeviceInfo.getDevices());
	}
}
