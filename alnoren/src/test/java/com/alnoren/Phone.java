package com.alnoren;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Fills the phone folder that the adb stand-in plays the phone from (ADB_PHONE, set by the build). */
public class Phone {

	public static final Path FOLDER = Path.of(System.getenv("ADB_PHONE"));

	/** Writes a file of the phone, at its path on the phone. */
	public static void file(String path, String text) throws IOException {
		Path file = FOLDER.resolve(path.substring(1));
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}
}
