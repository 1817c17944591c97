/*
 * Reorders the two JSON result files in a results folder so their entries appear sorted by name,
 * after first copying both files into a backup subfolder. validateresults drives the sequence:
 * makedir creates the backup folder and copyfile copies each file through the Windows shell.
 * parseResultJson and parseIndividualJson then each read one file, rebuild its array with
 * App-Launch first and the other entries sorted, and overwrite that same file. The copies are made
 * before either rewrite starts.
 */
package com.alnoren.collector_method;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The Class formatJsons.
 */

public class formatJsons {
	
	/**
	 * Validateresults.
	 *
	 * @param resultpath the resultpath
	 */
	public static void validateresults(String resultpath) {

		// resultpath is joined with no separator, so it must already end in one; for example
		// "C:\out\" gives "C:\out\NFTmobile".
		String fullpath = resultpath + "NFTmobile";
		//making backup of json files
		String backupfolder=fullpath+File.separator+"bkpjson";
		makedir(backupfolder);
		// copyfile handles its own IOException, so a failed copy still lets parsing go ahead; only
		// an interrupted wait skips the remaining steps.
		try {
			copyfile(fullpath + File.separator + "Result.json",backupfolder);
			copyfile(fullpath + File.separator + "individual.json",backupfolder);
			parseResultJson(fullpath + File.separator + "Result.json");
			parseIndividualJson(fullpath + File.separator + "individual.json");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Parses the result json.
	 *
	 * @param resultpath the resultpath
	 */
	public static void parseResultJson(String resultpath) {
		JSONParser parser = new JSONParser();
		
		try {
			// The file must hold a top-level array; each element maps one use-case name to an
			// array of page objects, or else it is the App-Launch entry.
			JSONArray entries = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(resultpath))));
			JSONObject applaunchobject = new JSONObject();
			JSONArray finaljsonarr = new JSONArray();
			JSONArray jsonarr = new JSONArray();
			
			 System.out.println("Entries size:"+ entries.size());
			for (int i = 0; i < entries.size(); i++) {

				JSONObject jsonObject = (JSONObject) entries.get(i);
				JSONObject usecaseobj = new JSONObject();

				Set key = jsonObject.keySet();
				System.out.println("key:"+key.toString().replaceAll("\\[", "").replaceAll("\\]",""));
				// Each entry has a single key, so stripping the brackets from the key set's text
				// gives that name, for example [Login] becomes Login.
				if (!key.toString().replaceAll("\\[", "").replaceAll("\\]","").equals("App-Launch")) {

					String usecasename = key.toString().replaceAll("\\[", "").replaceAll("\\]","");
					JSONArray pages = (JSONArray) jsonObject.get(usecasename);
					Map<String, ArrayList<Integer>> pagenames = new HashMap<String, ArrayList<Integer>>();
					
					ArrayList<String> sortlist = new ArrayList<String>();
					for (int p = 0; p < pages.size(); p++) {

						JSONObject page = (JSONObject) pages.get(p);

						Set pagekey = page.keySet();
						String name = pagekey.toString().replaceAll("\\[", "").replaceAll("\\]","");
						
						// Pages with the same name keep their file order.
						pagenames.computeIfAbsent(name, k -> new ArrayList<Integer>()).add(p);
						sortlist.add(name);
					}

					// Sorting the names and then taking the next stored index for each name
					// rebuilds the pages in name order; pages B, A, B at indices 0, 1, 2 give
					// B=[0,2] and A=[1], so the sorted list A, B, B picks pages 1, 0, 2.
					Collections.sort(sortlist);
					System.out.println("Sorted:"+ sortlist);
					JSONArray newpages = new JSONArray();
					for (int l = 0; l < sortlist.size(); l++) {
						// remove(0) uses up an index, so a repeated name takes its next page
						// instead of the same one again.
						newpages.add(pages.get(pagenames.get(sortlist.get(l)).remove(0)));
					}

					usecaseobj.put(usecasename, newpages);
					jsonarr.add(usecaseobj);

				} else {

					// When several App-Launch entries exist, each overwrites the last, and the
					// kept one is written first, ahead of every sorted use case.
					applaunchobject = (JSONObject) entries.get(i);

				}

			}

			

			//converting json list to json format
			finaljsonarr.add(applaunchobject);
			for (int k = 0; k < jsonarr.size(); k++) {
				finaljsonarr.add(jsonarr.get(k));
			}
			
			System.out.println(finaljsonarr);
			Writer fileWriter = new FileWriter(resultpath, false);
			fileWriter.write(finaljsonarr.toJSONString());
			fileWriter.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Parses the individual json.
	 *
	 * @param resultpath the resultpath
	 */
	public static void parseIndividualJson(String resultpath) {
		JSONParser parser = new JSONParser();
		
		try {
			JSONArray entries = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(resultpath))));
			JSONArray finaljsonarr = new JSONArray();
			Map<String, ArrayList<Integer>> pagenames = new HashMap<String, ArrayList<Integer>>();
			System.out.println(entries.size());
			ArrayList<String> sortlist = new ArrayList<String>();
			for (int i = 0; i < entries.size(); i++) {
				
				

				JSONObject jsonObject = (JSONObject) entries.get(i);
				
				// App-Launch rows match case-insensitively and keep their file order at the front,
				// because they are added before any sorted row.
				if (jsonObject.get("activity").toString().equalsIgnoreCase("App-Launch")) {
					finaljsonarr.add(jsonObject);
				} else {

					// Rows with the same activity keep their file order.
					pagenames.computeIfAbsent(jsonObject.get("activity").toString(), k -> new ArrayList<Integer>()).add(i);
					sortlist.add(jsonObject.get("activity").toString());
				}

			}
			// This uses the same sort-then-take-next-index scheme as parseResultJson, keyed by
			// each row's activity, so rows that share an activity keep their original relative
			// order.
			Collections.sort(sortlist);
			
			for (int l = 0; l < sortlist.size(); l++) {
				finaljsonarr.add(entries.get(pagenames.get(sortlist.get(l)).remove(0)));
			}
			System.out.println(finaljsonarr);
			Writer fileWriter = new FileWriter(resultpath, false);
			fileWriter.write(finaljsonarr.toJSONString());
			fileWriter.close();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	//copying file
	/**
	 * Copyfile.
	 *
	 * @param src the src
	 * @param des the des
	 * @throws InterruptedException the interrupted exception
	 */
	public static void copyfile(String src ,String des) throws InterruptedException{
		Process process;
		  try {
		
			  System.out.println("copyingt:");
			  System.out.println("src:"+src);
			  System.out.println("des:"+des);
			// copy runs inside cmd, so waitFor covers it; each path is one argument, spaces and all.
			process = Runtime.getRuntime().exec(new String[] { "cmd", "/c", "copy", src, des });
		    process.waitFor();
		  }catch (IOException e) {
		   e.printStackTrace();
		  }
	}
	
	
	/**
	 * Creates the folder if it does not exist
	 *
	 * @param path the path
	 */
	public static void makedir(String path) {

		File destinationFolder = new File(path);
		// An existing folder is left as it is, and mkdirs also creates any missing parent folders.
		if (!destinationFolder.exists()) {
			System.out.println("screenshot folder creation" + destinationFolder.getAbsolutePath());
			destinationFolder.mkdirs();
		}
	}

}
