/*
 * Merges the JSON files of one test-result folder into a single document and packs it with related
 * artifacts into a zip archive. combineresult reads mobile.json, individual.json, Result.json and
 * an optional battery.json. It builds device fields, use cases and their transactions plus an SLA
 * status, then writes mongojson.json into a Zip folder beside the result folder, recording that
 * folder in destinationpath. zipfile must run after that: it converts screenshots and HAR files
 * from the other sibling folders into the Zip folder, then archives it as Zipped.zip.
 */
package com.android.app;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class prepareResult {
	/**
	 * Stays the initial empty string until combineresult writes its JSON; zipfile returns failure
	 * while it is empty.
	 */
	String destinationpath = "";

	public static void main(String args[]) {

		prepareResult pr = new prepareResult();
		pr.combineresult("SR0600",
				"/Users/sampleuser/Documents/Android_MobileClinic/Reports/chrome/SR0600/NFTmobile");
		pr.zipfile();
	}

	public void combineresult(String SRnumber, String path) {

		// Set when any matched transaction's ResponseTime is over 5000; this alone decides
		// SLAStatus.
		boolean slafailed = false;
		JSONObject ot = new JSONObject();
		try {
			ot.put("Requestid", SRnumber);
			ot.put("DeviceType", "Android");
			ot.put("AppSize", 25.0);
			JSONParser parser = new JSONParser();
			// All three files are required; if any is missing, nothing is written and
			// destinationpath keeps its old value.
			if (!(new File(path + "/mobile.json").exists())
					|| !(new File(path + "/individual.json").exists())
					|| !(new File(path + "/Result.json").exists())) {
				return;
			}
			Object obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + "/mobile.json"))));
			JSONArray mbjson = (JSONArray) obj;
			obj = parser
					.parse(new String(Files.readAllBytes(Paths.get(path + "/individual.json"))));
			JSONArray indjson = (JSONArray) obj;
			obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + "/Result.json"))));
			JSONArray netjson = (JSONArray) obj;
			JSONArray UsecaseArray = new JSONArray();
			for (int i = 0; i < mbjson.size(); i++) {
				// The package and device fields come only from the first element, reading the
				// nested phone object's keys exactly as stored, brackets and $ included.
				if (i == 0) {
					JSONObject tmp = (JSONObject) mbjson.get(0);
					tmp = (JSONObject) tmp.get("_source");
					tmp = (JSONObject) tmp.get("Application");
					ot.put("PackageName", (String)tmp.get("applicationName"));
					tmp = (JSONObject) tmp.get("runs");
					tmp = (JSONObject) tmp.get("rundetails");
					tmp = (JSONObject) tmp.get("usecasedetail");
					tmp = (JSONObject) tmp.get("usecasedetails");
					tmp = (JSONObject) tmp.get("appPhone");
					tmp = (JSONObject) tmp.get("phone");
					
					ot.put("DeviceName", (String)tmp.get("[ro$product$model]"));
					ot.put("DeviceOS", (String)tmp.get("[deviceos]"));
					ot.put("Ram", (String)tmp.get("[phoneRam]"));
					ot.put("Cores", (String)tmp.get("[devicecores]"));
					ot.put("TimeZone", (String)tmp.get("[persist$sys$timezone]"));
				}
				JSONObject tmp = (JSONObject) mbjson.get(i);
				tmp = (JSONObject) tmp.get("_source");
				tmp = (JSONObject) tmp.get("Application");
				tmp = (JSONObject) tmp.get("runs");
				tmp = (JSONObject) tmp.get("rundetails");
				tmp = (JSONObject) tmp.get("usecasedetail");
				String usecasename = (String) tmp.get("usecasename");
				JSONObject usecaseobject = new JSONObject();
				usecaseobject.put("UsecaseName", usecasename);
				tmp = (JSONObject) tmp.get("usecasedetails");
				usecaseobject
						.put("networkdetails", (JSONObject) tmp.get("networkdetails"));
				usecaseobject.put("cpudetails", (JSONObject) tmp.get("cpudetails"));
				usecaseobject.put("memorydetails", (JSONObject) tmp.get("memorydetails"));
				usecaseobject.put("maxmemory", tmp.get("maxmemory"));
				usecaseobject.put("averagememory", tmp.get("averagememory"));
				usecaseobject.put("maxcpu", tmp.get("maxcpu"));
				usecaseobject.put("averagecpu", tmp.get("averagecpu"));
				JSONArray TransactionArray = new JSONArray();
				for (int j = 0; j < indjson.size(); j++) {
					JSONObject transactionobject = new JSONObject();
					JSONObject tmp1 = (JSONObject) indjson.get(j);
					// Transactions are tied to a use case by prefix: with use cases Login and
					// LoginFlow, an activity LoginFlow_step is added under both.
					if (tmp1.get("activity").toString().startsWith(usecasename)) {
						String TransactionName = (String) tmp1.get("activity");
						transactionobject.put("TransactionName", TransactionName);
						transactionobject.put("ResponseTime", tmp1.get("ResponseTime"));
						transactionobject.put("beforeScreen", tmp1.get("beforeScreen"));
						transactionobject.put("afterScreen", tmp1.get("afterScreen"));
						// json-simple parses integer literals as Long, so the cast holds for whole
						// numbers; 5001 marks the SLA as failed, 5000 does not.
						long responsetime = (long) tmp1.get("ResponseTime");
						if (responsetime > 5000)
							slafailed = true;
						JSONArray tmp2 = (JSONArray) tmp1.get("activitymetrics");
						// Each metrics entry carries a cpu or a memory object; a later entry of
						// the same kind overwrites the values from an earlier one.
						for (int k = 0; k < tmp2.size(); k++) {
							tmp1 = (JSONObject) tmp2.get(k);
							if (tmp1.containsKey("cpu")) {
								tmp1 = (JSONObject) tmp1.get("cpu");
								transactionobject.put("cpumax", tmp1.get("cpumax"));
								transactionobject.put("cpuincrease", tmp1.get("cpuincrease"));
							} else if (tmp1.containsKey("memory")) {
								tmp1 = (JSONObject) tmp1.get("memory");
								transactionobject.put("memorymax", tmp1.get("memorymax"));
								transactionobject.put("memoryincrease", tmp1.get("memoryincrease"));
							}
						}
						// Network data is looked up in Result.json by the use-case key and then
						// the transaction key; if nothing matches, NetworkDetails and
						// Recommendation are left out, and a later match overwrites an earlier
						// one.
						for (int l = 0; l < netjson.size(); l++) {
							tmp1 = (JSONObject) netjson.get(l);
							if (tmp1.containsKey(usecasename)) {
								tmp2 = (JSONArray) tmp1.get(usecasename);
								for (int m = 0; m < tmp2.size(); m++) {
								JSONObject tmp3 = (JSONObject) tmp2.get(m);
								if(tmp3.containsKey(TransactionName)){
								tmp3 = (JSONObject) tmp3.get(TransactionName);
								transactionobject.put("NetworkDetails", tmp3.get("NetworkDetails"));
								transactionobject.put("Recommendation", tmp3.get("Recommendation"));
								}
							}
							
							}
						}
						TransactionArray.add(transactionobject);
					}
				}
				usecaseobject.put("Transactions", TransactionArray);
				UsecaseArray.add(usecaseobject);
			}
			if ((new File(path + "/battery.json").exists())) {
				obj = parser.parse(new String(Files.readAllBytes(Paths.get(path
						+ "/battery.json"))));
				JSONObject btjson = (JSONObject) obj;
				ot.put("BatteryUtilization", btjson);
			}
			ot.put("Usecases", UsecaseArray);
			if (slafailed)
				ot.put("SLAStatus", "Failed");
			else
				ot.put("SLAStatus", "Passed");
			System.out.println(ot.toJSONString());
			// The Zip folder sits beside the result folder: ".../SR0600/NFTmobile" gives
			// ".../SR0600/Zip".
			String destname = path.substring(0, path.lastIndexOf("/") + 1) + "Zip";
			File fi = new File(destname);

			// A Zip folder left by an earlier run is reused, and its mongojson.json replaced.
			Boolean chk = fi.exists() || fi.mkdir();
			if (chk) {
				System.out.println("Folder created successfully");
				destinationpath = destname;
				FileWriter fileWriter = new FileWriter(
						new File(destinationpath + "/mongojson.json"));
				fileWriter.write(ot.toJSONString());
				fileWriter.flush();
				fileWriter.close();
			} else {
				System.out.println("Folder creation unsuccessful");
			}
			System.out.println(destname);
		} catch (IOException | ParseException e) {
			e.printStackTrace();
		}

	}

	public String zipfile() {

		boolean chk = false;
		if ((destinationpath!="")&&(new File(destinationpath + "/mongojson.json").exists())) {

			// basepath is the folder holding both the result folder and Zip. Each subfolder whose
			// name contains none of the three skipped words is mirrored into Zip under its own
			// name.
			String basepath = destinationpath.substring(0, destinationpath.lastIndexOf("/"));
			File file = new File(basepath);
			for (File dir : file.listFiles()) {
				if (dir.isDirectory()) {
					if (!(dir.getName().contains("AppLanuch"))&& !(dir.getName().contains("NFTmobile"))&& !(dir.getName().contains("Zip"))) {
						File destDir = new File(destinationpath + "/"
								+ dir.getName());
						destDir.mkdir();
						File[] subFileList = dir.listFiles();
						for (File subFile : subFileList) {
							System.out.println(subFile.getName());
							// JPEG has no alpha channel, so the image is redrawn onto an RGB
							// canvas with a white background; the name keeps the text before the
							// last dot, so shot.png becomes shot.jpg.
							if (subFile.getName().contains(".png")) {
								try {
									BufferedImage bufferedImage = ImageIO
											.read(new File(subFile
													.getAbsolutePath()));
									BufferedImage newBufferedImage = new BufferedImage(
											bufferedImage.getWidth(),
											bufferedImage.getHeight(),
											BufferedImage.TYPE_INT_RGB);
									newBufferedImage.createGraphics()
											.drawImage(bufferedImage, 0, 0,
													Color.WHITE, null);

									ImageIO.write(
											newBufferedImage,
											"jpg",
											new File(destDir
													.getAbsolutePath()
													+ "/"
													+ subFile
															.getName()
															.substring(
																	0,
																	subFile.getName()
																			.lastIndexOf("."))
													+ ".jpg"));
								} catch (IOException e) {

									e.printStackTrace();
								}

							} else if (subFile.getName().contains(".har")) {
								try {
									String contents = new String(
											Files.readAllBytes(Paths.get(subFile
													.getAbsolutePath())));
									// replaceAll takes a regex, so the brace is escaped. Nulls in
									// three fields become empty strings, and each timings object
									// gets two zero fields prepended: "timings":{"dns":1 becomes
									// "timings":{"blocked":0,"_blocked_queueing":0,"dns":1. Only
									// text with no whitespace after the colon matches.
									contents = contents.replaceAll(
											"\"redirectURL\":null",
											"\"redirectURL\":\"\"");
									contents = contents.replaceAll(
											"\"statusText\":null",
											"\"statusText\":\"\"");
									contents = contents.replaceAll(
											"\"mimeType\":null",
											"\"mimeType\":\"\"");
									contents = contents
											.replaceAll(
													"\"timings\":\\{",
													"\"timings\":\\{\"blocked\":0,\"_blocked_queueing\":0,");
									Files.write(
											Paths.get(destDir.getAbsolutePath()
													+ "/"
													+ subFile
															.getName()
															.substring(
																	0,
																	subFile.getName()
																			.lastIndexOf("."))
													+ ".har"),
											contents.getBytes());
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}
			}
			try {
				// Zipped.zip is written into basepath, replacing any earlier archive; its entries
				// are rooted at the Zip folder's name.
				FileOutputStream fos = new FileOutputStream(basepath
						+ "/Zipped.zip");

				ZipOutputStream zipOut = new ZipOutputStream(fos);
				File fileToZip = new File(destinationpath);

				zipFile(fileToZip, fileToZip.getName(), zipOut);
				zipOut.close();
				fos.close();
				// Success only when the archive was written in full.
				chk = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(chk==true) return "success";
		else return "failure";
	}

	/**
	 * Walks the tree depth first, skipping hidden files and folders. Each folder gets an entry
	 * ending in a slash before its children, named by joining path segments, and each file is
	 * streamed in 1024-byte chunks.
	 */
	private void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut)
			throws IOException {
		if (fileToZip.isHidden()) {
			return;
		}
		if (fileToZip.isDirectory()) {
			if (fileName.endsWith("/")) {
				zipOut.putNextEntry(new ZipEntry(fileName));
				zipOut.closeEntry();
			} else {
				zipOut.putNextEntry(new ZipEntry(fileName + "/"));
				zipOut.closeEntry();
			}
			File[] children = fileToZip.listFiles();
			for (File childFile : children) {
				zipFile(childFile, fileName + "/" + childFile.getName(), zipOut);
			}
			return;
		}
		FileInputStream fis = new FileInputStream(fileToZip);
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipOut.putNextEntry(zipEntry);
		byte[] bytes = new byte[1024];
		int length;
		// read returns -1 only at end of file; a read of 0 bytes simply writes nothing and the
		// loop goes on.
		while ((length = fis.read(bytes)) >= 0) {
			zipOut.write(bytes, 0, length);
		}
		fis.close();
	}
}
