/*
 * Holds unrelated static helpers plus a console routine that reads an in-time and an out-time as
 * dd/MM/yyyy HH:mm and prints a cost of 10 for each hour or part hour between them. The helpers
 * sum or count decimal digits, probe a local proxy's recording-start endpoint, run a device.sh
 * script from a caller-given folder to list devices or installed packages, gzip one file, and copy
 * folders recursively. None of them shares state, but connectionCheck sets JVM-wide proxy system
 * properties that outlive the call.
 */
package com.android.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.simple.JSONObject;

public class check {
	public static void main(String args[]) throws ParseException, IOException{
		//Calendar with current TimeZone
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		System.out.println("Current TimeZone is : "+tz.getDisplayName()+calendar.getTime().toLocaleString());
		// in starts true and is cleared only once the in-time parses, so the catch block can tell
		// which of the two inputs had a bad format.
		boolean in = true;
		boolean out = true;

		// Comparing In-time and Out-time
		try {
			Scanner sc = new Scanner(System.in);
			System.out.println("In-time");
			String intimetext = sc.nextLine();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date intime = sdf.parse(intimetext);
			in = false;

			// Today's date is formatted and parsed back so it is cut to the minute like the input;
			// now 10:30:45 becomes 10:30, so an in-time of 10:30 gives diff 0 and is rejected.
			Date todayDate = sdf.parse(sdf.format(new Date()));
			long diff = todayDate.getTime() - intime.getTime();
			System.out.println(diff);
			if (diff <= 0) {
				System.out.println(intimetext + " is an Invalid In-Time");
				return;
			}
			System.out.println("Out-time");
			String outtimetext = sc.nextLine();
			Date outtime = sdf.parse(outtimetext);
			// An out-time equal to the in-time passes this check with diff 0, and the cost comes
			// out as 0.
			diff = outtime.getTime() - intime.getTime();
			if (diff < 0) {
				System.out.println(outtimetext + "is an Invalid Out-Time");
				return;
			}
			// diffhours is truncated whole hours and diffmin the minutes left over, each begun hour
			// costing 10. 90 minutes gives 1 and 30, so the cost is 10 + 10 = 20; 60 minutes gives
			// 10, and 1 minute gives 10.
			int diffhours = (int) (diff / (1000 * 60 * 60));
			int diffmin = (int) (diff / (1000 * 60) % 60);
			int cost = diffhours * 10;
			if (diffmin > 0) {
				cost = cost + 10;
			}
			System.out.println(cost + " Rupees");
		} catch (ParseException ex) {
			if (in) {
				System.out.println("invalid In-time format");
			} else {
				System.out.println("invalid Out-time format");
			}
		}
	}

	/**
	 * Adds decimal digits by taking n % 10 and dividing by 10 until n is 0: 1234 gives 10, 0 gives
	 * 0, and since Java's % keeps the sign, -12 gives -3.
	 */
	static int getSum(int n) {
        int sum = 0;
        while (n != 0) {
            sum = sum + n % 10;
            n = n / 10;
        }
        return sum;
    }

    /**
     * Counts how many times n can be divided by 10 before reaching 0: 1000 gives 4, 0 gives 0, and
     * a negative n counts like its absolute value.
     */
    static int digitcount(int n) {
        int count = 0;

        while (n != 0) {
            n = n / 10;
            count++;
        }
		return count;

	};

	/**
	 * Sends a POST to the proxy's recording-start URL and maps the outcome to one of four strings:
	 * any exception gives the not-started message, an empty body gives no proper response, a body
	 * mentioning the disabled web interface gives that, and anything else means communication
	 * works.
	 */
	public static String connectionCheck() throws IOException {
        BufferedReader br;
        String line, message = "";
		try {
			URL url =  new URL("http://control.charles/recording/start");
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
	        connection.setDoOutput(true);
	        connection.setRequestMethod("POST");
	        HttpURLConnection.setFollowRedirects(true);
			// These are process-wide System properties, so they stay set after this method returns
			// and reach later HTTP connections made in the same JVM.
			System.getProperties().put( "http.proxyHost", "127.0.0.1" );
	        System.getProperties().put( "http.proxyPort", "8888" );
	        System.setProperty("http.proxyUser", "admin");
			System.setProperty("http.proxyPassword", "admin");
	        System.getProperties().put("http.proxySet", "true");

			// A code other than 200 leaves message empty, so the method falls through to the no
			// proper response result.
			System.out.println(connection.getResponseCode());
			if (connection.getResponseCode() == 200) {
				br = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				while ((line = br.readLine()) != null) {
					message = message+line;
				}
			} else {
				connection.disconnect();
			}
			
		} catch (Exception e) {
			return "Charles not started";
		}
		System.out.println(message);
		
		

        if (message.length()==0 || message.equals("")) {
            return "no proper response";
        }
        else {
        	if(message.contains("The Web Interface is disabled")){
        		return "Web Interface disabled";
        	}
        	else{
        	return "Able to communicate";
        	}
        }
	}

	public static boolean packageCheck(String path, String packagename) {
		// path is joined to the script name without a separator, so it must end with one:
		// "/opt/tools/" gives "/opt/tools/./device.sh". The whole pm command is a single argument,
		// and the package name inside it is single-quoted by shellQuote.
		String[] cmd = { path+"./device.sh","shell pm list packages "+shellQuote(packagename) };
        boolean installed = false;
        ProcessBuilder builder = new ProcessBuilder(cmd);
        String line = "";
        // Merging stderr into stdout means error lines are scanned and printed along with the
        // package list.
        builder.redirectErrorStream(true);
        Process p;
		try {
			p = builder.start();
			p.waitFor();
        
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        boolean chk = true;
        while (chk) {
            line = r.readLine();
            System.out.println(line);
            if (line == null) break;
            // This is a substring test on each line, so "com.a" also matches a listed "com.ab";
            // one matching line is enough.
            if(line.contains(packagename)){
            installed = true;
            }
            
        }
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
        
        return installed;
	}

	/**
	 * Runs the script's devices command up to three times and returns a JSON string with two
	 * boolean flags. The first output line containing devices attached sets the communication
	 * flag, and a second line containing device sets the connectivity flag and ends the retries. A
	 * flag set on one try stays set on later tries.
	 */
	public static String checkDevices(String path) {
		JSONObject ot = new JSONObject();
        ot.put("ADB Communication", false);
			ot.put("Device Connectivity", false);
		String[] cmd = { path+"./device.sh","devices" };
		for(int retry = 0;retry<3;retry++){
			System.out.println("retry:"+retry);
		
        ProcessBuilder builder = new ProcessBuilder(cmd);
        String line = "";
        builder.redirectErrorStream(true);
        Process p;
		try {
			p = builder.start();
			p.waitFor();
        
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        boolean chk = true;
        int l = 0;
        while (chk) {
            line = r.readLine();
            System.out.println(line);
            if(l==0){
            	if (line != null && line.contains("devices attached")) {
    				ot.put("ADB Communication", true);
    			}
			}
            if (line == null) break;
            if(l==1){
        	if (line.contains("device")) {
				ot.put("Device Connectivity", true);
				break;
			}
            }
           l++;
            
        }
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		if(ot.get("Device Connectivity").equals(true)) break;
		}
        return ot.toString();
	}

	public static void gzipFile(String source_filepath, String destinaton_zip_filepath) 
    { 
        // The file is streamed in 1024-byte chunks, and finish writes the gzip trailer before the
        // stream closes; an IOException is printed, not rethrown.
        byte[] buffer = new byte[1024];
        try
        {
            FileOutputStream fileOutputStream=new FileOutputStream(destinaton_zip_filepath); 
    GZIPOutputStream gzipOuputStream=new GZIPOutputStream(fileOutputStream); 
            FileInputStream fileInput=new FileInputStream(source_filepath); 
            int bytes_read;
            while ((bytes_read=fileInput.read(buffer)) > 0) 
            { 
                gzipOuputStream.write(buffer, 0, bytes_read);
            }
            fileInput.close(); 
    gzipOuputStream.finish(); 
    gzipOuputStream.close(); 
            System.out.println("The file was compressed successfully!"); 
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }     
    }
	
	 public static void copyFolder(File sourceFolder, File destinationFolder) throws IOException 
	    {
	        //Check if sourceFolder is a directory or file
	        //If sourceFolder is file; then copy the file directly to new location
	        if (sourceFolder.isDirectory()) 
	        {
	            //Verify if destinationFolder is already present; If not then create it
	            if (!destinationFolder.exists()) 
	            {
	                // mkdir creates only the last level, so the destination's parent must already
	                // exist; if it doesn't, the copies under it fail with an IOException.
	                destinationFolder.mkdir();
	            }
	            
	            //Get all files from source directory
	            String files[] = sourceFolder.list();
	            
	            //Iterate over all files and copy them to destinationFolder one by one
	            for (String file : files) 
	            {
	                File srcFile = new File(sourceFolder, file);
	                File destFile = new File(destinationFolder, file);
	                
	                //Recursive function call
	                copyFolder(srcFile, destFile);
	            }
	        }
	        else
	        {
	            Files.copy(sourceFolder.toPath(), destinationFolder.toPath(), StandardCopyOption.REPLACE_EXISTING);
	        }
	    }

	public static boolean moveMobileTemplate(String template, String rootFolder) throws IOException, InterruptedException {
		// The array form runs cp directly with no shell, so paths with spaces need no quoting. The
		// method returns true once cp exits, whatever its exit status.
		Process process = Runtime.getRuntime().exec(new String[] { "cp", "-r", template, rootFolder });
		process.waitFor();
        
		BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
        boolean chk = true;
        while (chk) {
            String line = r.readLine();
            System.out.println(line);
            if (line == null) break;
        }
        
		
		return true;
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
	 * quote, reopen), so it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
}
